/*
 * Holds one contact entry filled by Gson, linking a record id and a driver id to a contact name
 * and phone number, all read-only strings.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmergencyViewDataModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("driver_id")
    @Expose
    private String driverId;
    @SerializedName("contact_name")
    @Expose
    private String contactName;
    /**
     * Kept as text, so a leading plus sign or leading zeros are preserved.
     */
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;

    public String getId() {
        return id;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

}
