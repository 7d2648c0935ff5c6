/*
 * Read-only id and description pair filled by Gson; with no setters, its values change only
 * through parsing.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppSupportDataModel {

    /**
     * Kept as a String, so a numeric id needs parsing before any arithmetic.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("description")
    @Expose
    private String description;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

}
