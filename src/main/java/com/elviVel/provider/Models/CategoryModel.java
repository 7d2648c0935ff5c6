/*
 * Holds one category for selection: ids, a name, an image reference, two pricing values as text,
 * and a selected flag. It has no Gson key annotations, and it implements Serializable so whole
 * instances can be written out by Java serialization.
 */
package com.elviVel.provider.Models;

import java.io.Serializable;

public class CategoryModel implements Serializable {

    /**
     * id, categoryId and catId are three separate strings, and nothing here keeps them consistent
     * with each other.
     */
    private String id;
    private String categoryId;
    private String categoryName;
    private String categoryImage;
    private String catId;
    /**
     * Prices are held as text, so arithmetic needs a parse such as Double.parseDouble, which
     * throws NumberFormatException on a blank or non-numeric value.
     */
    private String priceKm;
    private String minFare;
    /**
     * A primitive boolean, so it starts false and can never be null.
     */
    private boolean is_selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getIsSelected() {
        return is_selected;
    }

    public void setIsSelected(boolean is_selected) {
        this.is_selected = is_selected;
    }


    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getPriceKm() {
        return priceKm;
    }

    public void setPriceKm(String priceKm) {
        this.priceKm = priceKm;
    }

    public String getMinFare() {
        return minFare;
    }

    public void setMinFare(String minFare) {
        this.minFare = minFare;
    }
}
