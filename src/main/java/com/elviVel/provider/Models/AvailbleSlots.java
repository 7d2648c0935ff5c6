/*
 * Decodes a JSON object keyed by English weekday names, "Sunday" through "Saturday", each mapped
 * to a list of integers. Every list starts null, and a day missing from the JSON stays null.
 * Callers must tell that apart from an empty list, which means the day was present with no
 * entries.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvailbleSlots {

    /**
     * Keys are matched case-sensitively, so a payload using "sunday" in lower case leaves this
     * field null.
     */
    @SerializedName("Sunday")
    @Expose
    private List<Integer> Sunday = null;
    @SerializedName("Monday")
    @Expose
    private List<Integer> Monday = null;
    @SerializedName("Tuesday")
    @Expose
    private List<Integer> Tuesday = null;
    @SerializedName("Wednesday")
    @Expose
    private List<Integer> Wednesday = null;
    @SerializedName("Thursday")
    @Expose
    private List<Integer> Thursday = null;
    @SerializedName("Friday")
    @Expose
    private List<Integer> Friday = null;
    @SerializedName("Saturday")
    @Expose
    private List<Integer> Saturday = null;

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<Integer> getSunday() {
        return Sunday;
    }

    public List<Integer> getMonday() {
        return Monday;
    }

    public void setMonday(List<Integer> Monday) {
        this.Monday = Monday;
    }

    public List<Integer> getTuesday() {
        return Tuesday;
    }

    public void setTuesday(List<Integer> Tuesday) {
        this.Tuesday = Tuesday;
    }

    public void setWednesday(List<Integer> Wednesday) {
        this.Wednesday = Wednesday;
    }

    public List<Integer> getWednesday() {
        return Wednesday;
    }

    public void setThursday(List<Integer> Thursday) {
        this.Thursday = Thursday;
    }

    public List<Integer> getThursday() {
        return Thursday;
    }

    public void setFriday(List<Integer> Friday) {
        this.Friday = Friday;
    }

    public List<Integer> getFriday() {
        return Friday;
    }

    public void setSaturday(List<Integer> Saturday) {
        this.Saturday = Saturday;
    }

    public List<Integer> getSaturday() {
        return Saturday;
    }
}
