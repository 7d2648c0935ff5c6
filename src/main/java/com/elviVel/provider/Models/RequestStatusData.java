/*
 * Adds "service_name" to CancelJobDataModel; without @Expose, a Gson requiring that annotation
 * skips it.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.SerializedName;

public class RequestStatusData extends CancelJobDataModel {
    @SerializedName("service_name")
    private String serviceName;

    public String getServiceName() {
        return serviceName;
    }
}
