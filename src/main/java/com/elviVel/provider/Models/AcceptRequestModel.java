/*
 * Gson binds a JSON reply with the keys success, service_request and message onto these three
 * fields, with each SerializedName naming the key for the field below it. A key missing from the
 * JSON leaves its field null, so success is a Boolean that may be null rather than false. The
 * nested service_request object is parsed into its own model type. The getters and setters only
 * read and write the fields.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcceptRequestModel {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("service_request")
    @Expose
    private AcceptRequestDataModel AcceptRequestDataModel;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public AcceptRequestDataModel getAcceptRequestDataModel() {
        return AcceptRequestDataModel;
    }

    public void setAcceptRequestDataModel(AcceptRequestDataModel AcceptRequestDataModel) {
        this.AcceptRequestDataModel = AcceptRequestDataModel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
