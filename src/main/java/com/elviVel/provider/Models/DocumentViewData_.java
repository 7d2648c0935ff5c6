/*
 * Reuses every DocumentList field unchanged under a second type name.
 */
package com.elviVel.provider.Models;

import com.elviVel.provider.Models.DocumentsUpload.DocumentList;

public class DocumentViewData_ extends DocumentList {}
