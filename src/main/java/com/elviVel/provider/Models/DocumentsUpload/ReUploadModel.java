/*
 * Carries a Gson-parsed response that pairs a message string with one ReUploadData object read
 * from the result key.
 */
package com.elviVel.provider.Models.DocumentsUpload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReUploadModel {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A single object rather than a list, and null when the result key is absent.
     */
    @SerializedName("result")
    @Expose
    private ReUploadData result;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ReUploadData getResult() {
        return result;
    }

    public void setResult(ReUploadData result) {
        this.result = result;
    }

}
