/*
 * Extends the pending-job row with job identity, driver details, payment and rating values and a
 * fare breakdown; Gson fills inherited and declared fields from one JSON object in a single pass.
 * Every value is read-only, and the amounts arrive as strings, so any arithmetic on them needs
 * parsing first.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson rejects a class whose hierarchy declares two fields with the same serialized name, so a new
 * key here must not repeat one already in PendingJobsData.
 */
public class PastJobsData extends PendingJobsData {

    @SerializedName("job_number")
    @Expose
    private String jobNumber;
    @SerializedName("job_type")
    @Expose
    private String jobType;
    @SerializedName("accept_time")
    @Expose
    private String acceptTime;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    /**
     * The driver's id, name and avatar sit beside the inherited customer fields, so one row
     * carries both sides of the job.
     */
    @SerializedName("driver_id")
    @Expose
    private String driverId;
    @SerializedName("driver_name")
    @Expose
    private String driverName;
    @SerializedName("driver_avatar")
    @Expose
    private String driverAvatar;
    @SerializedName("payment_type")
    @Expose
    private String paymentType;
    @SerializedName("amount_type")
    @Expose
    private String amountType;
    /**
     * The only Float here; boxed, so a missing rating is null rather than zero, and unboxing it
     * directly throws.
     */
    @SerializedName("rating")
    @Expose
    private Float rating;
    @SerializedName("rating_status")
    @Expose
    private String ratingStatus;
    @SerializedName("promocode")
    @Expose
    private String promocode;
    /**
     * Boxed Integer code; null when absent, so check it before switching on it.
     */
    @SerializedName("level_type")
    @Expose
    private Integer levelType;
    /**
     * From here on the fare parts are strings as sent; Double.parseDouble or new BigDecimal fails
     * on null or non-numeric text, so each needs a guard.
     */
    @SerializedName("unit_price")
    @Expose
    private String unitPrice;
    @SerializedName("visit_fare")
    @Expose
    private String visitFare;
    @SerializedName("main_level_amount")
    @Expose
    private String mainLevelAmount;
    @SerializedName("sub_level_amount")
    @Expose
    private String subLevelAmount;
    @SerializedName("price_per_km")
    @Expose
    private String pricePerKm;
    @SerializedName("total_distance")
    @Expose
    private String totalDistance;
    @SerializedName("extra_charge")
    @Expose
    private String extraCharge;
    @SerializedName("misc_charge")
    @Expose
    private String miscCharge;
    @SerializedName("driver_discount")
    @Expose
    private String driverDiscount;
    @SerializedName("promo_discount")
    @Expose
    private String promoDiscount;
    @SerializedName("site_commission")
    @Expose
    private String siteCommission;
    /**
     * Kept separately from the component charges; nothing in this class computes it or checks it
     * against them.
     */
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;

    public String getJobNumber() {
        return jobNumber;
    }

    public String getJobType() {
        return jobType;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverAvatar() {
        return driverAvatar;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getAmountType() {
        return amountType;
    }

    public Float getRating() {
        return rating;
    }

    public String getRatingStatus() {
        return ratingStatus;
    }

    public String getPromocode() {
        return promocode;
    }

    public Integer getLevelType() {
        return levelType;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getVisitFare() {
        return visitFare;
    }

    public String getMainLevelAmount() {
        return mainLevelAmount;
    }

    public String getSubLevelAmount() {
        return subLevelAmount;
    }

    public String getPricePerKm() {
        return pricePerKm;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public String getExtraCharge() {
        return extraCharge;
    }

    public String getMiscCharge() {
        return miscCharge;
    }

    public String getDriverDiscount() {
        return driverDiscount;
    }

    public String getPromoDiscount() {
        return promoDiscount;
    }

    public String getSiteCommission() {
        return siteCommission;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

}
