/*
 * Holds one selectable item's values as plain strings plus a selection flag, with getters and
 * setters that only read and write the fields. It implements Serializable, and every field is a
 * String or a boolean, so the whole object can be written with Java serialization.
 */
package com.elviVel.provider.Models;

import java.io.Serializable;

public class AppSettingModel implements Serializable {

    private String id;
    /**
     * A primitive boolean, so it is false until setIsSelected is called and can never be null.
     */
    private boolean is_selected;
    private String categoryId;
    /**
     * The fare and price values are kept as text; this class never parses them into numbers.
     */
    private String minFare;
    private String priceKm;
    private String smscontent;
    private String smssubject;
    /**
     * Stored separately from categoryId; nothing here keeps the two in step.
     */
    private String catId;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }
    public boolean getIsSelected()
    {
        return is_selected;
    }

    public void setIsSelected(boolean is_selected)
    {
        this.is_selected = is_selected;
    }

    public String getCategoryId() { return categoryId; }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getsmscontent() { return smscontent; }

    public void setsmscontent(String smscontent) {
        this.smscontent = smscontent;
    }

    public String getsmssubject() { return smssubject; }

    public void setsmssubject(String smssubject) {
        this.smssubject = smssubject;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getPriceKm() { return priceKm; }

    public void setPriceKm(String priceKm) {
        this.priceKm = priceKm;
    }

    public String getMinFare() { return minFare; }

    public void setMinFare(String minFare) {
        this.minFare = minFare;
    }
}
