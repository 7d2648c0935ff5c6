/*
 * Decodes one job record from JSON: customer and driver details, request and progress times,
 * several status codes, money amounts and payment details. Gson fills the fields by reflection
 * through their @SerializedName keys, and the getters and setters only read and store them,
 * without checks. Field types follow the payload: text as String, amounts as Double, codes as
 * Integer, and loosely typed values as Object, whose Java class depends on the JSON that arrives.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelJobDataModel {

    /**
     * A missing "id" leaves this null, and unboxing it into an int then throws a
     * NullPointerException; the same applies to every Integer and Double field below.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Held as text, so a value with leading zeros or letters keeps its exact form.
     */
    @SerializedName("job_number")
    @Expose
    private String jobNumber;
    /**
     * Kept as the raw JSON string; no date parsing happens in this class.
     */
    @SerializedName("job_date")
    @Expose
    private String jobDate;
    /**
     * Because this is Object, Gson picks the Java class from the JSON value. A number becomes a
     * Double, so an id sent as 42 reads back as 42.0; a quoted "42" stays a String, and null stays
     * null. Check with instanceof before casting.
     */
    @SerializedName("customer_id")
    @Expose
    private Object customerId;
    @SerializedName("customer_first_name")
    @Expose
    private String customerFirstName;
    /**
     * Declared Object, unlike the String first name. When joined with + it goes through string
     * conversion, so a null last name shows up as the text "null".
     */
    @SerializedName("customer_last_name")
    @Expose
    private Object customerLastName;
    @SerializedName("customer_email")
    @Expose
    private String customerEmail;
    /**
     * An unquoted number here becomes a Double and prints in exponent form: 9876543210 prints as
     * 9.87654321E9. A quoted value stays a String.
     */
    @SerializedName("customer_phone_number")
    @Expose
    private Object customerPhoneNumber;
    /**
     * Held as a String, unlike the ids typed Integer or Object, so comparing it with a number
     * needs a parse first.
     */
    @SerializedName("service_id")
    @Expose
    private String serviceId;
    /**
     * A JSON object in this key arrives as a map, not a String, so check its class before use.
     */
    @SerializedName("customer_location")
    @Expose
    private Object customerLocation;
    /**
     * Coordinates come as text. Double.parseDouble turns "12.5" into 12.5 and throws
     * NumberFormatException on an empty or malformed value.
     */
    @SerializedName("customer_lat")
    @Expose
    private String customerLat;
    @SerializedName("customer_lon")
    @Expose
    private String customerLon;
    /**
     * The request, accept, start, reach and service start times are all Object, so each one may be
     * null, a String or a Double, depending on the payload.
     */
    @SerializedName("request_date")
    @Expose
    private Object requestDate;
    @SerializedName("request_time")
    @Expose
    private Object requestTime;
    @SerializedName("accept_time")
    @Expose
    private Object acceptTime;
    @SerializedName("start_time")
    @Expose
    private Object startTime;
    @SerializedName("reach_time")
    @Expose
    private Object reachTime;
    @SerializedName("service_start_time")
    @Expose
    private Object serviceStartTime;
    /**
     * The status codes below are stored as received; this class maps no code to a meaning.
     */
    @SerializedName("service_status")
    @Expose
    private Integer serviceStatus;
    @SerializedName("cancel_service_status")
    @Expose
    private Integer cancelServiceStatus;
    /**
     * Same Object typing as customerId, with the same Double conversion of unquoted numbers.
     */
    @SerializedName("driver_id")
    @Expose
    private Object driverId;
    @SerializedName("driver_first_name")
    @Expose
    private String driverFirstName;
    @SerializedName("driver_last_name")
    @Expose
    private Object driverLastName;
    @SerializedName("driver_email")
    @Expose
    private String driverEmail;
    @SerializedName("driver_phone_number")
    @Expose
    private Object driverPhoneNumber;
    /**
     * Money and distance values are Double, so 0.1 + 0.2 gives 0.30000000000000004. Round, or use
     * BigDecimal, before showing or comparing exact amounts.
     */
    @SerializedName("total_distance")
    @Expose
    private Double totalDistance;
    @SerializedName("total_amount")
    @Expose
    private Double totalAmount;
    @SerializedName("unit_price")
    @Expose
    private Double unitPrice;
    @SerializedName("site_commission")
    @Expose
    private Double siteCommission;
    @SerializedName("extra_charge")
    @Expose
    private Double extraCharge;
    @SerializedName("misc_charge")
    @Expose
    private Double miscCharge;
    @SerializedName("driver_discount")
    @Expose
    private Double driverDiscount;
    @SerializedName("coupon_id")
    @Expose
    private Object couponId;
    /**
     * Free text from the server; null when the key is absent.
     */
    @SerializedName("cancel_reason")
    @Expose
    private String cancelReason;
    /**
     * The JSON keys are spelled "current_satus", "cancel_job_satus" and "payment_satus", and Gson
     * fills these fields only when the payload uses exactly that spelling.
     */
    @SerializedName("current_satus")
    @Expose
    private Integer currentSatus;
    @SerializedName("cancel_job_satus")
    @Expose
    private Integer cancelJobSatus;
    @SerializedName("payment_satus")
    @Expose
    private Integer paymentSatus;
    /**
     * Plain text, not checked against any list of currency codes.
     */
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("payment_type")
    @Expose
    private String paymentType;
    @SerializedName("strip_name")
    @Expose
    private Object stripName;
    @SerializedName("strip_id")
    @Expose
    private Object stripId;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Timestamps stay as strings, and parsing them is left to callers.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    /**
     * Each getter returns the stored value or reference as is; the Object getters hand back
     * whatever class Gson chose.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Each setter stores its argument without validation, so a null argument is accepted and
     * overwrites any decoded value.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getJobDate() {
        return jobDate;
    }

    public void setJobDate(String jobDate) {
        this.jobDate = jobDate;
    }

    /**
     * Callers must cast the result. Casting a Double from JSON to Integer throws
     * ClassCastException, so convert through Number.intValue instead.
     */
    public Object getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Object customerId) {
        this.customerId = customerId;
    }

    public String getCustomerFirstName() {
        return customerFirstName;
    }

    public void setCustomerFirstName(String customerFirstName) {
        this.customerFirstName = customerFirstName;
    }

    public Object getCustomerLastName() {
        return customerLastName;
    }

    public void setCustomerLastName(Object customerLastName) {
        this.customerLastName = customerLastName;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public Object getCustomerPhoneNumber() {
        return customerPhoneNumber;
    }

    public void setCustomerPhoneNumber(Object customerPhoneNumber) {
        this.customerPhoneNumber = customerPhoneNumber;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public Object getCustomerLocation() {
        return customerLocation;
    }

    public void setCustomerLocation(Object customerLocation) {
        this.customerLocation = customerLocation;
    }

    public String getCustomerLat() {
        return customerLat;
    }

    public void setCustomerLat(String customerLat) {
        this.customerLat = customerLat;
    }

    public String getCustomerLon() {
        return customerLon;
    }

    public void setCustomerLon(String customerLon) {
        this.customerLon = customerLon;
    }

    public Object getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(Object requestDate) {
        this.requestDate = requestDate;
    }

    public Object getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(Object requestTime) {
        this.requestTime = requestTime;
    }

    public Object getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(Object acceptTime) {
        this.acceptTime = acceptTime;
    }

    public Object getStartTime() {
        return startTime;
    }

    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }

    public Object getReachTime() {
        return reachTime;
    }

    public void setReachTime(Object reachTime) {
        this.reachTime = reachTime;
    }

    public Object getServiceStartTime() {
        return serviceStartTime;
    }

    public void setServiceStartTime(Object serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    public Integer getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(Integer serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public Integer getCancelServiceStatus() {
        return cancelServiceStatus;
    }

    public void setCancelServiceStatus(Integer cancelServiceStatus) {
        this.cancelServiceStatus = cancelServiceStatus;
    }

    public Object getDriverId() {
        return driverId;
    }

    public void setDriverId(Object driverId) {
        this.driverId = driverId;
    }

    public String getDriverFirstName() {
        return driverFirstName;
    }

    public void setDriverFirstName(String driverFirstName) {
        this.driverFirstName = driverFirstName;
    }

    public Object getDriverLastName() {
        return driverLastName;
    }

    public void setDriverLastName(Object driverLastName) {
        this.driverLastName = driverLastName;
    }

    public String getDriverEmail() {
        return driverEmail;
    }

    public void setDriverEmail(String driverEmail) {
        this.driverEmail = driverEmail;
    }

    public Object getDriverPhoneNumber() {
        return driverPhoneNumber;
    }

    public void setDriverPhoneNumber(Object driverPhoneNumber) {
        this.driverPhoneNumber = driverPhoneNumber;
    }

    public Double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(Double totalDistance) {
        this.totalDistance = totalDistance;
    }

    /**
     * Returns null when "total_amount" was absent, and adding it straight to a double unboxes it
     * and throws a NullPointerException.
     */
    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public Double getSiteCommission() {
        return siteCommission;
    }

    public void setSiteCommission(Double siteCommission) {
        this.siteCommission = siteCommission;
    }

    public Double getExtraCharge() {
        return extraCharge;
    }

    public void setExtraCharge(Double extraCharge) {
        this.extraCharge = extraCharge;
    }

    public Double getMiscCharge() {
        return miscCharge;
    }

    public void setMiscCharge(Double miscCharge) {
        this.miscCharge = miscCharge;
    }

    public Double getDriverDiscount() {
        return driverDiscount;
    }

    public void setDriverDiscount(Double driverDiscount) {
        this.driverDiscount = driverDiscount;
    }

    public Object getCouponId() {
        return couponId;
    }

    public void setCouponId(Object couponId) {
        this.couponId = couponId;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public Integer getCurrentSatus() {
        return currentSatus;
    }

    public void setCurrentSatus(Integer currentSatus) {
        this.currentSatus = currentSatus;
    }

    public Integer getCancelJobSatus() {
        return cancelJobSatus;
    }

    public void setCancelJobSatus(Integer cancelJobSatus) {
        this.cancelJobSatus = cancelJobSatus;
    }

    public Integer getPaymentSatus() {
        return paymentSatus;
    }

    public void setPaymentSatus(Integer paymentSatus) {
        this.paymentSatus = paymentSatus;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public Object getStripName() {
        return stripName;
    }

    public void setStripName(Object stripName) {
        this.stripName = stripName;
    }

    public Object getStripId() {
        return stripId;
    }

    public void setStripId(Object stripId) {
        this.stripId = stripId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
