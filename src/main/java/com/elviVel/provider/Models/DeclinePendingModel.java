/*
 * Adds a "booking_id" string to the inherited message; both come from the same JSON object.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeclinePendingModel extends MessageModel {

    @SerializedName("booking_id")
    @Expose
    private String bookingId;

    public String getBookingId() {
        return bookingId;
    }

}
