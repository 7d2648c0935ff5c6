/*
 * Decodes a response whose "data" key holds one CancelJobDataModel and whose "message" is a
 * string. Gson sets the field directly, so the setter name setData has no effect, and a missing
 * key leaves the field null.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelJobModel {

    @SerializedName("data")
    @Expose
    private CancelJobDataModel CancelJobDataModel;
    @SerializedName("message")
    @Expose
    private String message;

    public CancelJobDataModel getCancelJobDataModel() {
        return CancelJobDataModel;
    }

    public void setData(CancelJobDataModel CancelJobDataModel) {
        this.CancelJobDataModel = CancelJobDataModel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
