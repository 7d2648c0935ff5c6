/*
 * Gson target for the service_request payload of an end-request response: booking and driver ids,
 * a mode, charges and discount as text, an untyped distance and two wallet balances as Double.
 * Gson writes the fields directly by their keys, so the order of declarations does not affect
 * parsing, including the customer balance placed after its accessors.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EndRequestDataModel {

    @SerializedName("booking_id")
    @Expose
    private String bookingId;
    @SerializedName("driver_id")
    @Expose
    private String driverId;
    @SerializedName("mode")
    @Expose
    private String mode;
    /**
     * Charges arrive as strings, so callers must parse them before doing arithmetic.
     */
    @SerializedName("material_fee")
    @Expose
    private String materialFee;
    @SerializedName("misc_charge")
    @Expose
    private String miscCharge;
    /**
     * Declared Object, so Gson picks the type from the JSON: 12 becomes Double 12.0, "12" stays
     * String "12", and an object becomes a map, so callers must check instanceof before use.
     */
    @SerializedName("distance")
    @Expose
    private Object distance;
    @SerializedName("driver_discount")
    @Expose
    private String driverDiscount;
    /**
     * Boxed, so a missing or null balance gives null rather than 0.0.
     */
    @SerializedName("driver_wallet_balance")
    @Expose
    private Double driverWalletBalance;

    public Double getCustomerWalletBalance() {
        return customerWalletBalance;
    }

    public void setCustomerWalletBalance(Double customerWalletBalance) {
        this.customerWalletBalance = customerWalletBalance;
    }

    @SerializedName("customer_wallet_balance")
    @Expose
    private Double customerWalletBalance;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMaterialFee() {
        return materialFee;
    }

    public void setMaterialFee(String materialFee) {
        this.materialFee = materialFee;
    }

    public String getMiscCharge() {
        return miscCharge;
    }

    public void setMiscCharge(String miscCharge) {
        this.miscCharge = miscCharge;
    }

    public Object getDistance() {
        return distance;
    }

    public void setDistance(Object distance) {
        this.distance = distance;
    }

    public String getDriverDiscount() {
        return driverDiscount;
    }

    public void setDriverDiscount(String driverDiscount) {
        this.driverDiscount = driverDiscount;
    }

    public Double getDriverWalletBalance() {
        return driverWalletBalance;
    }

    public void setDriverWalletBalance(Double driverWalletBalance) {
        this.driverWalletBalance = driverWalletBalance;
    }
}
