/*
 * Holds one sub-category entry in memory: its name, ids, image reference, base fare and admin
 * commission as text, plus a selection flag and a separate selection string. Nothing here parses
 * or validates values. Callers fill it through the setters and read it back unchanged, and Java
 * serialization lets whole instances be written out and restored.
 */
package com.elviVel.provider.Models;

import java.io.Serializable;

/**
 * The serialization identity is derived from the fields, so adding, removing or retyping one makes
 * instances written earlier fail to read back.
 */
public class CategorySubModel implements Serializable {

    private String subSetSelected;
    /**
     * Primitive, so it starts false and can never be null, unlike the String fields, which start
     * null.
     */
    private boolean is_selected;
    private String SubCategoryName;
    private String SubCategoryId;
    private String SubCategoryImage;
    private String SubMainCategoryId;
    private String SubCategoryBasefare;
    private String SubCategoryAdminComm;
    private String id;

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

    public String getSubCategoryId() {
        return SubCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        SubCategoryId = subCategoryId;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        SubCategoryName = subCategoryName;
    }

    public String getSubCategoryImage() {
        return SubCategoryImage;
    }

    public void setSubCategoryImage(String subCategoryImage) {
        SubCategoryImage = subCategoryImage;
    }

    public String getSubMainCategoryId() {
        return SubMainCategoryId;
    }

    public void setSubMainCategoryId(String subMainCategoryId) {
        SubMainCategoryId = subMainCategoryId;
    }

    public String getSubCategoryBasefare() {
        return SubCategoryBasefare;
    }

    public void setSubCategoryBasefare(String subCategoryBasefare) {
        SubCategoryBasefare = subCategoryBasefare;
    }

    public String getSubCategoryAdminComm() {
        return SubCategoryAdminComm;
    }

    public void setSubCategoryAdminComm(String subCategoryAdminComm) {
        SubCategoryAdminComm = subCategoryAdminComm;
    }

    /**
     * Reads subSetSelected; this accessor pair is named SetSelected, not after the field.
     */
    public String getSetSelected() {
        return subSetSelected;
    }

    public void setSetSelected(String subSetSelected) {
        this.subSetSelected = subSetSelected;
    }
}
