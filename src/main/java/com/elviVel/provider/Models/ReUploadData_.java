/*
 * Reuses ReUploadData, itself memberless, under a second type name.
 */
package com.elviVel.provider.Models;

import com.elviVel.provider.Models.DocumentsUpload.ReUploadData;

public class ReUploadData_ extends ReUploadData {}
