/*
 * Carries a single "page_name" string per entry; a missing key leaves it null.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppSupportPagesData {

    @SerializedName("page_name")
    @Expose
    private String pageName;

    public String getPageName() {
        return pageName;
    }

}
