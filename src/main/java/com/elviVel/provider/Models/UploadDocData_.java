/*
 * Reuses UploadDocData's single document field under a second type name.
 */
package com.elviVel.provider.Models;

import com.elviVel.provider.Models.DocumentsUpload.UploadDocData;

public class UploadDocData_ extends UploadDocData {}
