/*
 * Gson target for a profile picture response, with a message and a ProfilePicData object under
 * data.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfilePicModel {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ProfilePicData ProfilePicData;

    public ProfilePicData getProfilePicData() {
        return ProfilePicData;
    }

    /**
     * Named setData, not after the field; Gson sets fields directly, so the name affects only Java
     * callers.
     */
    public void setData(ProfilePicData ProfilePicData) {
        this.ProfilePicData = ProfilePicData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
