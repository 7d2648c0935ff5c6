/*
 * Gson target for a start-trip response, holding a nullable success flag, a message and the
 * service_request object as StartUpcomingTripData.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StartUpcomingTripModel {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Unlike the other wrappers here, the field is named serviceRequest; the SerializedName key,
     * not the field name, decides what Gson fills.
     */
    @SerializedName("service_request")
    @Expose
    private StartUpcomingTripData serviceRequest;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public StartUpcomingTripData getServiceRequest() {
        return serviceRequest;
    }

    public void setServiceRequest(StartUpcomingTripData serviceRequest) {
        this.serviceRequest = serviceRequest;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
