package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A list of job rows under "service_request"; each jobs response binds T to its row type. */
public class JobsListModel<T> extends MessageModel {

    @SerializedName("service_request")
    @Expose
    private List<T> serviceRequest = null;

    public List<T> getServiceRequest() {
        return serviceRequest;
    }

}
