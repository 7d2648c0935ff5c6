/*
 * Gson target for an emergency-contact list response: a message and the list under the data key.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmergencyViewModel {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Explicitly null, and Gson leaves it null when data is absent, so check for null before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    private List<EmergencyViewDataModel> EmergencyViewDataModel = null;

    public List<EmergencyViewDataModel> getEmergencyViewDataModel() {
        return EmergencyViewDataModel;
    }

    public void setEmergencyViewDataModel(List<EmergencyViewDataModel> EmergencyViewDataModel) {
        this.EmergencyViewDataModel = EmergencyViewDataModel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
