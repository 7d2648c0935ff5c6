/*
 * Combines the inherited access token fields with a RegisterData record read from "driver_data" in
 * the same object.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel extends RefreshTokenModel {

    @SerializedName("driver_data")
    @Expose
    private RegisterData driverData;

    public RegisterData getDriverData() {
        return driverData;
    }

}
