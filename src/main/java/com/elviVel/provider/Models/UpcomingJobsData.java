/*
 * Adds a "customer_phone_number" string to the shared job row; Gson fills both levels from one
 * object.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpcomingJobsData extends PendingJobsData {

    @SerializedName("customer_phone_number")
    @Expose
    private String customerPhoneNumber;

    public String getCustomerPhoneNumber() {
        return customerPhoneNumber;
    }

}
