/*
 * Declares no members, so parsing into it keeps no fields.
 */
package com.elviVel.provider.Models.DocumentsUpload;

public class ReUploadData {}
