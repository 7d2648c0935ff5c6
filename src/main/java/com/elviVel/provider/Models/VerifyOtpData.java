/*
 * The "result" object of an OTP check as Gson fills it, carrying only its "id" key.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyOtpData {

    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }

}
