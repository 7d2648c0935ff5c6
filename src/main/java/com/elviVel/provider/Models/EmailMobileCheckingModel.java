/*
 * Gson target for an availability check, pairing a message with two nullable flags that report
 * whether an email and a phone number are available.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailMobileCheckingModel {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boolean, not boolean: a missing key leaves null, so test with Boolean.TRUE.equals rather
     * than unboxing; the same holds for the phone flag.
     */
    @SerializedName("email_available")
    @Expose
    private Boolean emailAvailable;
    @SerializedName("phone_number_available")
    @Expose
    private Boolean phoneNumberAvailable;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getEmailAvailable() {
        return emailAvailable;
    }

    public void setEmailAvailable(Boolean emailAvailable) {
        this.emailAvailable = emailAvailable;
    }

    public Boolean getPhoneNumberAvailable() {
        return phoneNumberAvailable;
    }

    public void setPhoneNumberAvailable(Boolean phoneNumberAvailable) {
        this.phoneNumberAvailable = phoneNumberAvailable;
    }

}
