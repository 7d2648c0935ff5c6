/*
 * Holds the fields shared by every job row, read-only and filled by Gson; subclasses add their own
 * keys, and Gson also sets these inherited fields when it parses a subclass.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One job row; the upcoming and past rows extend it. */
public class PendingJobsData {

    @SerializedName("booking_id")
    @Expose
    private String bookingId;
    /**
     * Kept as the raw string sent; no date parsing happens here.
     */
    @SerializedName("job_date")
    @Expose
    private String jobDate;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("service_name")
    @Expose
    private String serviceName;
    /**
     * categoryAr and serviceAr mirror categoryName and serviceName; each key is read
     * independently, so either of a pair can be null alone.
     */
    @SerializedName("category_ar")
    @Expose
    private String categoryAr;
    @SerializedName("service_ar")
    @Expose
    private String serviceAr;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("customer_location")
    @Expose
    private String customerLocation;
    /**
     * Boxed Integer status code: null when missing, so compare with equals or null-check before
     * unboxing.
     */
    @SerializedName("service_status")
    @Expose
    private Integer serviceStatus;
    @SerializedName("special_instruction")
    @Expose
    private String specialInstruction;

    public String getBookingId() {
        return bookingId;
    }

    public String getJobDate() {
        return jobDate;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getCategoryAr() {
        return categoryAr;
    }

    public String getServiceAr() {
        return serviceAr;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerLocation() {
        return customerLocation;
    }

    public Integer getServiceStatus() {
        return serviceStatus;
    }

    public String getSpecialInstruction() {
        return specialInstruction;
    }

}
