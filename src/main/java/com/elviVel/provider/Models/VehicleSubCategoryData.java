/*
 * Holds one record decoded by Gson, filling each field from the JSON key named in its
 * @SerializedName. The getters and setters only read and write those fields, with no checks or
 * conversion. Any key missing from the JSON leaves its field null, so every boxed value needs a
 * null check before unboxing. Records arrive as elements of the "data" list in
 * VehicleSubCategoryModel. Instances share no state and need no call order.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleSubCategoryData {
    /**
     * Boxed Integer rather than int, so an absent or JSON null id stays null instead of quietly
     * becoming 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * Because this is an Integer, a fractional number such as 2.5 under this key makes Gson throw
     * a JsonSyntaxException, which fails the parse of the whole response.
     */
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;

    /**
     * This and the next three name fields are independent strings. Nothing here falls back to
     * service_name when a variant is null, so callers must handle a missing variant themselves.
     */
    @SerializedName("service_name")
    @Expose
    private String serviceName;

    @SerializedName("service_name_french")
    @Expose
    private String serviceNameFrench;

    @SerializedName("service_name_spanish")
    @Expose
    private String serviceNameSpanish;

    @SerializedName("service_name_swati")
    @Expose
    private String serviceNameSwati;

    /**
     * Kept as the raw string from the server; no path or URL is built or checked here.
     */
    @SerializedName("service_image")
    @Expose
    private String serviceImage;

    /**
     * The fare and rate fields are Double, so an amount such as 12.5 decodes as sent, unlike the
     * Integer fields further down, which reject fractions.
     */
    @SerializedName("fixed_fare")
    @Expose
    private Double fixedFare;

    @SerializedName("base_fare")
    @Expose
    private Double baseFare;
    @SerializedName("visit_fare")
    @Expose
    private Double visitFare;

    @SerializedName("price_per_hour")
    @Expose
    private Double pricePerHour;

    @SerializedName("price_per_km")
    @Expose
    private Double pricePerKm;

    @SerializedName("price_per_min")
    @Expose
    private Double pricePerMin;

    /**
     * Unlike the fares this is an Integer, so a charge sent as 7.5 fails decoding rather than
     * being rounded.
     */
    @SerializedName("user_cancellation_charge")
    @Expose
    private Integer userCancellationCharge;

    @SerializedName("user_cancellation_time")
    @Expose
    private Integer userCancellationTime;

    @SerializedName("admin_commission")
    @Expose
    private Integer adminCommission;

    /**
     * Stored on its own; nothing in this class combines it with admin_commission or any fare, so
     * any interpretation happens in calling code.
     */
    @SerializedName("amount_type")
    @Expose
    private Integer amountType;

    @SerializedName("night_surcharge")
    @Expose
    private Integer nightSurcharge;

    /**
     * Declared as Object, so Gson picks the runtime type from the JSON token: a string gives a
     * String, a number gives a Double (5 becomes 5.0), an object gives a map and null gives null.
     * Callers must check with instanceof before casting.
     */
    @SerializedName("night_surcharge_start")
    @Expose
    private Object nightSurchargeStart;

    @SerializedName("night_surcharge_stop")
    @Expose
    private Object nightSurchargeStop;

    /**
     * Keys are matched character for character, so this one must stay exactly as the server sends
     * it, or the field will stay null.
     */
    @SerializedName("night_surchare_rate")
    @Expose
    private Integer nightSurchareRate;

    @SerializedName("peektime_surcharge")
    @Expose
    private Integer peektimeSurcharge;

    /**
     * Each weekday uses a start, stop and surcharge triple, all Object and decoded like the night
     * surcharge times. Nothing here checks that start precedes stop or that all three values of a
     * day are present.
     */
    @SerializedName("monday_start_time")
    @Expose
    private Object mondayStartTime;

    @SerializedName("monday_stop_time")
    @Expose
    private Object mondayStopTime;

    @SerializedName("monday_surcharge")
    @Expose
    private Object mondaySurcharge;

    @SerializedName("tuesday_start_time")
    @Expose
    private Object tuesdayStartTime;

    @SerializedName("tuesday_stop_time")
    @Expose
    private Object tuesdayStopTime;

    @SerializedName("tuesday_surcharge")
    @Expose
    private Object tuesdaySurcharge;

    @SerializedName("wednesday_start_time")
    @Expose
    private Object wednesdayStartTime;

    @SerializedName("wednesday_stop_time")
    @Expose
    private Object wednesdayStopTime;

    @SerializedName("wednesday_surcharge")
    @Expose
    private Object wednesdaySurcharge;

    @SerializedName("thursday_start_time")
    @Expose
    private Object thursdayStartTime;

    @SerializedName("thursday_stop_time")
    @Expose
    private Object thursdayStopTime;

    @SerializedName("thursday_surcharge")
    @Expose
    private Object thursdaySurcharge;

    @SerializedName("friday_start_time")
    @Expose
    private Object fridayStartTime;

    @SerializedName("friday_stop_time")
    @Expose
    private Object fridayStopTime;

    @SerializedName("friday_surcharge")
    @Expose
    private Object fridaySurcharge;

    @SerializedName("saturday_start_time")
    @Expose
    private Object saturdayStartTime;

    @SerializedName("saturday_stop_time")
    @Expose
    private Object saturdayStopTime;

    @SerializedName("saturday_surcharge")
    @Expose
    private Object saturdaySurcharge;

    /**
     * The weekday pattern ends with Sunday; the seven triples are separate fields with no shared
     * structure, so adding logic per day means touching each one.
     */
    @SerializedName("sunday_start_time")
    @Expose
    private Object sundayStartTime;

    @SerializedName("sunday_stop_time")
    @Expose
    private Object sundayStopTime;

    @SerializedName("sunday_surcharge")
    @Expose
    private Object sundaySurcharge;

    /**
     * A raw Integer; no mapping to named states happens here.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * Stored as an Integer, not a Boolean, so the server must send a number; a JSON true or false
     * here makes Gson throw.
     */
    @SerializedName("has_level")
    @Expose
    private Integer hasLevel;

    /**
     * The key starts with a capital L, and Gson matching is case-sensitive, so a response using
     * "level_entry" would leave this field null.
     */
    @SerializedName("Level_entry")
    @Expose
    private Integer levelEntry;

    /**
     * Both timestamps stay as raw strings with no parsing or time-zone handling, so they must be
     * parsed before they are compared or reformatted.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    /**
     * Each getter returns the stored reference itself. Assigning a null result to a primitive, as
     * in int id = getId() when the key was absent, throws a NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Setters overwrite the value without validation. The change only reaches the server if this
     * object is serialized and sent again.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }


    public String getServiceNameFrench() {
        return serviceNameFrench;
    }

    public void setServiceNameFrench(String serviceNameFrench) {
        this.serviceNameFrench = serviceNameFrench;
    }

    public String getServiceNameSpanish() {
        return serviceNameSpanish;
    }

    public void setServiceNameSpanish(String serviceNameSpanish) {
        this.serviceNameSpanish = serviceNameSpanish;
    }

    public String getServiceNameSwati() {
        return serviceNameSwati;
    }

    public void setServiceNameSwati(String serviceNameSwati) {
        this.serviceNameSwati = serviceNameSwati;
    }


    public String getServiceImage() {
        return serviceImage;
    }

    public void setServiceImage(String serviceImage) {
        this.serviceImage = serviceImage;
    }

    /**
     * Each fare getter returns its own value independently. Nothing here chooses between fixed,
     * base, visit and per-hour, per-km or per-minute pricing, so fare computation lives in
     * callers.
     */
    public Double getFixedFare() {
        return fixedFare;
    }

    public void setFixedFare(Double fixedFare) {
        this.fixedFare = fixedFare;
    }

    public Double getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(Double baseFare) {
        this.baseFare = baseFare;
    }

    public Double getVisitFare() {
        return visitFare;
    }

    public void setVisitFare(Double visitFare) {
        this.visitFare = visitFare;
    }

    public Double getPricePerHour() {
        return pricePerHour;
    }

    public void setPricePerHour(Double pricePerHour) {
        this.pricePerHour = pricePerHour;
    }

    public Double getPricePerKm() {
        return pricePerKm;
    }

    public void setPricePerKm(Double pricePerKm) {
        this.pricePerKm = pricePerKm;
    }

    public Double getPricePerMin() {
        return pricePerMin;
    }

    public void setPricePerMin(Double pricePerMin) {
        this.pricePerMin = pricePerMin;
    }

    public Integer getUserCancellationCharge() {
        return userCancellationCharge;
    }

    public void setUserCancellationCharge(Integer userCancellationCharge) {
        this.userCancellationCharge = userCancellationCharge;
    }

    public Integer getUserCancellationTime() {
        return userCancellationTime;
    }

    public void setUserCancellationTime(Integer userCancellationTime) {
        this.userCancellationTime = userCancellationTime;
    }

    public Integer getAdminCommission() {
        return adminCommission;
    }

    public void setAdminCommission(Integer adminCommission) {
        this.adminCommission = adminCommission;
    }

    public Integer getAmountType() {
        return amountType;
    }

    public void setAmountType(Integer amountType) {
        this.amountType = amountType;
    }

    public Integer getNightSurcharge() {
        return nightSurcharge;
    }

    public void setNightSurcharge(Integer nightSurcharge) {
        this.nightSurcharge = nightSurcharge;
    }

    /**
     * Returns the decoded Object unchanged. The same key can yield a String, a Double or null
     * depending on the response, so cast only after an instanceof check.
     */
    public Object getNightSurchargeStart() {
        return nightSurchargeStart;
    }

    public void setNightSurchargeStart(Object nightSurchargeStart) {
        this.nightSurchargeStart = nightSurchargeStart;
    }

    public Object getNightSurchargeStop() {
        return nightSurchargeStop;
    }

    public void setNightSurchargeStop(Object nightSurchargeStop) {
        this.nightSurchargeStop = nightSurchargeStop;
    }

    public Integer getNightSurchareRate() {
        return nightSurchareRate;
    }

    public void setNightSurchareRate(Integer nightSurchareRate) {
        this.nightSurchareRate = nightSurchareRate;
    }

    public Integer getPeektimeSurcharge() {
        return peektimeSurcharge;
    }

    public void setPeektimeSurcharge(Integer peektimeSurcharge) {
        this.peektimeSurcharge = peektimeSurcharge;
    }

    /**
     * Follows the same Object rule as the night surcharge getters; a missing day value comes back
     * as null, not as an empty string.
     */
    public Object getMondayStartTime() {
        return mondayStartTime;
    }

    public void setMondayStartTime(Object mondayStartTime) {
        this.mondayStartTime = mondayStartTime;
    }

    public Object getMondayStopTime() {
        return mondayStopTime;
    }

    public void setMondayStopTime(Object mondayStopTime) {
        this.mondayStopTime = mondayStopTime;
    }

    public Object getMondaySurcharge() {
        return mondaySurcharge;
    }

    public void setMondaySurcharge(Object mondaySurcharge) {
        this.mondaySurcharge = mondaySurcharge;
    }

    public Object getTuesdayStartTime() {
        return tuesdayStartTime;
    }

    public void setTuesdayStartTime(Object tuesdayStartTime) {
        this.tuesdayStartTime = tuesdayStartTime;
    }

    public Object getTuesdayStopTime() {
        return tuesdayStopTime;
    }

    public void setTuesdayStopTime(Object tuesdayStopTime) {
        this.tuesdayStopTime = tuesdayStopTime;
    }

    public Object getTuesdaySurcharge() {
        return tuesdaySurcharge;
    }

    public void setTuesdaySurcharge(Object tuesdaySurcharge) {
        this.tuesdaySurcharge = tuesdaySurcharge;
    }

    public Object getWednesdayStartTime() {
        return wednesdayStartTime;
    }

    public void setWednesdayStartTime(Object wednesdayStartTime) {
        this.wednesdayStartTime = wednesdayStartTime;
    }

    public Object getWednesdayStopTime() {
        return wednesdayStopTime;
    }

    public void setWednesdayStopTime(Object wednesdayStopTime) {
        this.wednesdayStopTime = wednesdayStopTime;
    }

    public Object getWednesdaySurcharge() {
        return wednesdaySurcharge;
    }

    public void setWednesdaySurcharge(Object wednesdaySurcharge) {
        this.wednesdaySurcharge = wednesdaySurcharge;
    }

    public Object getThursdayStartTime() {
        return thursdayStartTime;
    }

    public void setThursdayStartTime(Object thursdayStartTime) {
        this.thursdayStartTime = thursdayStartTime;
    }

    public Object getThursdayStopTime() {
        return thursdayStopTime;
    }

    public void setThursdayStopTime(Object thursdayStopTime) {
        this.thursdayStopTime = thursdayStopTime;
    }

    public Object getThursdaySurcharge() {
        return thursdaySurcharge;
    }

    public void setThursdaySurcharge(Object thursdaySurcharge) {
        this.thursdaySurcharge = thursdaySurcharge;
    }

    public Object getFridayStartTime() {
        return fridayStartTime;
    }

    public void setFridayStartTime(Object fridayStartTime) {
        this.fridayStartTime = fridayStartTime;
    }

    public Object getFridayStopTime() {
        return fridayStopTime;
    }

    public void setFridayStopTime(Object fridayStopTime) {
        this.fridayStopTime = fridayStopTime;
    }

    public Object getFridaySurcharge() {
        return fridaySurcharge;
    }

    public void setFridaySurcharge(Object fridaySurcharge) {
        this.fridaySurcharge = fridaySurcharge;
    }

    public Object getSaturdayStartTime() {
        return saturdayStartTime;
    }

    public void setSaturdayStartTime(Object saturdayStartTime) {
        this.saturdayStartTime = saturdayStartTime;
    }

    public Object getSaturdayStopTime() {
        return saturdayStopTime;
    }

    public void setSaturdayStopTime(Object saturdayStopTime) {
        this.saturdayStopTime = saturdayStopTime;
    }

    public Object getSaturdaySurcharge() {
        return saturdaySurcharge;
    }

    public void setSaturdaySurcharge(Object saturdaySurcharge) {
        this.saturdaySurcharge = saturdaySurcharge;
    }

    public Object getSundayStartTime() {
        return sundayStartTime;
    }

    public void setSundayStartTime(Object sundayStartTime) {
        this.sundayStartTime = sundayStartTime;
    }

    public Object getSundayStopTime() {
        return sundayStopTime;
    }

    public void setSundayStopTime(Object sundayStopTime) {
        this.sundayStopTime = sundayStopTime;
    }

    public Object getSundaySurcharge() {
        return sundaySurcharge;
    }

    public void setSundaySurcharge(Object sundaySurcharge) {
        this.sundaySurcharge = sundaySurcharge;
    }

    /**
     * Null when the response omits status, so compare with equals on a non-null constant rather
     * than unboxing directly.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getHasLevel() {
        return hasLevel;
    }

    public void setHasLevel(Integer hasLevel) {
        this.hasLevel = hasLevel;
    }

    /**
     * Returns null whenever the response did not use the exact key "Level_entry".
     */
    public Integer getLevelEntry() {
        return levelEntry;
    }

    public void setLevelEntry(Integer levelEntry) {
        this.levelEntry = levelEntry;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns the raw string as received; an absent key gives null rather than an empty string.
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
