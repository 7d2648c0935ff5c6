/*
 * Decodes a response whose "data" key holds a single BankUpdateData object rather than a list,
 * plus a "message"; a missing key leaves the matching field null.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankUpdateModel {

    @SerializedName("data")
    @Expose
    private BankUpdateData BankUpdateData;
    @SerializedName("message")
    @Expose
    private String message;

    public BankUpdateData getBankUpdateData() {
        return BankUpdateData;
    }

    public void setBankUpdateData(BankUpdateData BankUpdateData) {
        this.BankUpdateData = BankUpdateData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
