/*
 * Pairs the inherited message with a RegisterData record read from the "profile_data" key of the
 * same object.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileModel extends MessageModel {

    @SerializedName("profile_data")
    @Expose
    private RegisterData profileData;

    public RegisterData getProfileData() {
        return profileData;
    }

}
