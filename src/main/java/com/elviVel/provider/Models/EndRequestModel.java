/*
 * Gson wrapper for an end-request response, pairing a success flag and message with the
 * service_request payload bound to EndRequestDataModel.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EndRequestModel {

    /**
     * Boxed; when success is absent it stays null, and an unboxing check such as if (getSuccess())
     * throws NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("service_request")
    @Expose
    private EndRequestDataModel EndRequestDataModel;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }


    public EndRequestDataModel getEndRequestDataModel() {
        return EndRequestDataModel;
    }

    public void setEndRequestDataModel(EndRequestDataModel EndRequestDataModel) {
        this.EndRequestDataModel = EndRequestDataModel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
