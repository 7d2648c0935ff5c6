/*
 * Gson target for a re-upload response: a message and one ReUploadData_ object read from result.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReUploadModel_ {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Expected as a single JSON object; an array under result would make Gson throw during
     * parsing.
     */
    @SerializedName("result")
    @Expose
    private ReUploadData_ result;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ReUploadData_ getResult() {
        return result;
    }

    public void setResult(ReUploadData_ result) {
        this.result = result;
    }

}
