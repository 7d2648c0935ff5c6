/*
 * Gson target for a document upload response: a message and the object under data as
 * UploadDocData_.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadDocModel_ {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private UploadDocData_ UploadDocData;

    public UploadDocData_ getUploadDocData() {
        return UploadDocData;
    }

    /**
     * Named setData; Gson fills the field by its key, so renaming this setter does not change
     * parsing.
     */
    public void setData(UploadDocData_ UploadDocData) {
        this.UploadDocData = UploadDocData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
