/*
 * Decodes a response holding a "data" list of BankData entries and a "message". The list is null
 * when the key is absent, and Gson fills it directly rather than through setData.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BankModel {

    @SerializedName("data")
    @Expose
    private List<BankData> BankData = null;
    @SerializedName("message")
    @Expose
    private String message;

    public List<BankData> getBankData() {
        return BankData;
    }

    public void setData(List<BankData> BankData) {
        this.BankData = BankData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
