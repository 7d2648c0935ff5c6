/*
 * Gson target for a profile update response, holding a message and the object under data as
 * ProfileUpdateData.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileUpdateModel {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the response has no data key, so read it only after a null check.
     */
    @SerializedName("data")
    @Expose
    private ProfileUpdateData ProfileUpdateData;

    public ProfileUpdateData getProfileUpdateData() {
        return ProfileUpdateData;
    }

    public void setProfileUpdateData(ProfileUpdateData ProfileUpdateData) {
        this.ProfileUpdateData = ProfileUpdateData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
