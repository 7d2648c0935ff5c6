/*
 * Holds one emergency contact in memory: a contact id, name, number and customer id as text, plus
 * a selection flag. It is Serializable so instances can be written out and restored whole, and
 * values are stored exactly as given with no checks.
 */
package com.elviVel.provider.Models;

import java.io.Serializable;

public class EmergencyModel implements Serializable {

    /**
     * Starts false; the other fields start null until their setters run.
     */
    private boolean is_selected;
    private String Contact_id;
    private String Contact_name;
    private String Contact_num;
    private String Contact_cust_id;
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

    public String getContact_id() {
        return Contact_id;
    }

    /**
     * The parameter is lower camel case, so the bare assignment targets the field without needing
     * this.
     */
    public void setContact_id(String contactId) {
        Contact_id = contactId;
    }

    public String getContact_name() {
        return Contact_name;
    }

    public void setContact_name(String contactName) {
        Contact_name = contactName;
    }

    public String getContact_num() {
        return Contact_num;
    }

    public void setContact_num(String contactNum) {
        Contact_num = contactNum;
    }

    public String getContact_cust_id() {
        return Contact_cust_id;
    }

    public void setContact_cust_id(String contactCustId) {
        Contact_cust_id = contactCustId;
    }
}
