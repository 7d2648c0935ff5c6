/*
 * Extends MessageModel, so one response yields both the inherited message and the "data" array
 * parsed into page entries, null when absent.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppSupportPagesModel extends MessageModel {

    @SerializedName("data")
    @Expose
    private List<AppSupportPagesData> data = null;

    public List<AppSupportPagesData> getData() {
        return data;
    }

}
