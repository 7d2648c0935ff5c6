/*
 * OTP-check response for Gson: MessageModel's fields plus a nested "result" object, which stays
 * null when absent.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyOtpModel extends MessageModel {

    @SerializedName("result")
    @Expose
    private VerifyOtpData result;

    public VerifyOtpData getResult() {
        return result;
    }

}
