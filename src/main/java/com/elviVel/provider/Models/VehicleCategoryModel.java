/*
 * Gson target for the vehicle category list response, holding a message and the
 * VehicleCategoryData list under data.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleCategoryModel {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Each element is parsed into a VehicleCategoryData; the list stays null if data is absent.
     */
    @SerializedName("data")
    @Expose
    private List<VehicleCategoryData> VehicleCategoryData = null;

    public List<VehicleCategoryData> getVehicleCategoryData() {
        return VehicleCategoryData;
    }

    public void setVehicleCategoryData(List<VehicleCategoryData> VehicleCategoryData) {
        this.VehicleCategoryData = VehicleCategoryData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
