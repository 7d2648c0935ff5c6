/*
 * Wraps a response whose "data" array Gson decodes into VehicleSubCategoryData records, alongside
 * a "message" string. The accessors only read and replace that list.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleSubCategoryModel {

    /**
     * Stays null when the response has no "data" key, so check for null before iterating; a "data"
     * value that is not an array makes Gson throw.
     */
    @SerializedName("data")
    @Expose
    private List<VehicleSubCategoryData> VehicleSubCategoryData = null;
    @SerializedName("message")
    @Expose
    private String message;

    public List<com.elviVel.provider.Models.VehicleSubCategoryData> getVehicleSubCategoryData() {
        return VehicleSubCategoryData;
    }

    public void setVehicleSubCategoryData(List<com.elviVel.provider.Models.VehicleSubCategoryData> VehicleSubCategoryData) {
        this.VehicleSubCategoryData = VehicleSubCategoryData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
