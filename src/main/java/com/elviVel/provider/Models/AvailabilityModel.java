/*
 * Pairs the inherited message with an "availability_data" object parsed into AvailabilityData; if
 * the key is absent, the getter returns null.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailabilityModel extends MessageModel {

    @SerializedName("availability_data")
    @Expose
    private AvailabilityData availabilityData;

    public AvailabilityData getAvailabilityData() {
        return availabilityData;
    }

}
