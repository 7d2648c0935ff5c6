/*
 * Decodes availability as a set of service ids plus a weekday slot map read into AvailbleSlots.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailabilityData {

    /**
     * Typed as Object, so Gson keeps whatever JSON shape arrives: a string as String, a number as
     * Double, an array as a List, an object as a map. Check the type before casting.
     */
    @SerializedName("service_ids")
    @Expose
    private Object serviceIds;
    @SerializedName("availble_slots")
    @Expose
    private AvailbleSlots availbleSlots;

    public Object getServiceIds() {
        return serviceIds;
    }

    public void setServiceIds(Object serviceIds) {
        this.serviceIds = serviceIds;
    }

    public AvailbleSlots getAvailbleSlots() {
        return availbleSlots;
    }

    public void setAvailbleSlots(AvailbleSlots availbleSlots) {
        this.availbleSlots = availbleSlots;
    }

}
