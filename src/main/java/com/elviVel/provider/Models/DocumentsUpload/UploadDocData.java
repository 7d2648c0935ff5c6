/*
 * Holds a single "document" string, null when the key is missing, with no setter.
 */
package com.elviVel.provider.Models.DocumentsUpload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadDocData {

    @SerializedName("document")
    @Expose
    private String document;

    public String getDocument() {
        return document;
    }

}
