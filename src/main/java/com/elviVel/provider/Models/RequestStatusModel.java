/*
 * Gson target for a request-status response: a nullable success flag, a message and the
 * service_request object bound to RequestStatusData.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestStatusModel {

    /**
     * Null when success is missing; compare with Boolean.TRUE.equals to avoid a
     * NullPointerException from unboxing.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Same key as the end-request and start-trip responses, but parsed here into
     * RequestStatusData.
     */
    @SerializedName("service_request")
    @Expose
    private RequestStatusData RequestStatusData;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public RequestStatusData getRequestStatusData() {
        return RequestStatusData;
    }

    public void setRequestStatusData(RequestStatusData RequestStatusData) {
        this.RequestStatusData = RequestStatusData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
