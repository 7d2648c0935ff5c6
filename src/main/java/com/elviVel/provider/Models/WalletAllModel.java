/*
 * Wraps a response whose "data" array Gson decodes into a list of WalletAllData elements, with a
 * "message" string beside it.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WalletAllModel {

    /**
     * Null when "data" is missing. The getter returns this same list, so edits made through it
     * change the model.
     */
    @SerializedName("data")
    @Expose
    private List<WalletAllData> WalletAllData = null;
    @SerializedName("message")
    @Expose
    private String message;

    public List<WalletAllData> getWalletAllData() {
        return WalletAllData;
    }

    public void setWalletAllData(List<WalletAllData> WalletAllData) {
        this.WalletAllData = WalletAllData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
