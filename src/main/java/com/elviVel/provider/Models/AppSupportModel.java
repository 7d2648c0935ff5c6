/*
 * Decodes a response holding a "data" list of support entries and a "message" string. Gson writes
 * the fields directly, so the name setData has no effect on decoding.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppSupportModel {

    /**
     * Stays null unless the JSON contains a "data" key, so check it before use.
     */
    @SerializedName("data")
    @Expose
    private List<AppSupportDataModel> AppSupportDataModel = null;
    @SerializedName("message")
    @Expose
    private String message;

    public List<AppSupportDataModel> getAppSupportDataModel() {
        return AppSupportDataModel;
    }

    public void setData(List<AppSupportDataModel> AppSupportDataModel) {
        this.AppSupportDataModel = AppSupportDataModel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
