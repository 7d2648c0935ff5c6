/*
 * Holds a Gson-parsed response with a message and one UploadDocData object taken from the result
 * key.
 */
package com.elviVel.provider.Models.DocumentsUpload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadDocModel {

    @SerializedName("result")
    @Expose
    private UploadDocData UploadDocData;
    @SerializedName("message")
    @Expose
    private String message;

    public UploadDocData getUploadDocData() {
        return UploadDocData;
    }

    /**
     * The setter is named setData while the getter is getUploadDocData, and both touch the field
     * bound to the result key.
     */
    public void setData(UploadDocData UploadDocData) {
        this.UploadDocData = UploadDocData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
