/*
 * Holds one transaction in memory: type, amount, date, mode, two notes fields and an id, all as
 * text, plus a selection flag. It parses nothing, so amounts and dates stay as given and callers
 * convert them. Being Serializable lets whole instances be written out and restored.
 */
package com.elviVel.provider.Models;

import java.io.Serializable;

public class TransactionModel implements Serializable {

    /**
     * Defaults to false and is read through getIsSelected.
     */
    private boolean is_selected;
    private String TransactionType;
    /**
     * Kept as a String, so sorting or summing needs parsing first; string order puts "10" before
     * "9".
     */
    private String TransactionAmount;
    /**
     * Date text is stored as given; no format is enforced here.
     */
    private String TransactionDate;
    private String TransactionNotes;
    /**
     * A second notes field, set and read independently of TransactionNotes; neither falls back to
     * the other.
     */
    private String TransactionNotesAr;
    private String TransactionMode;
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

    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }

    public String getTransactionAmount() {
        return TransactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        TransactionAmount = transactionAmount;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getTransactionNotes() {
        return TransactionNotes;
    }

    public void setTransactionNotes(String transactionNotes) {
        TransactionNotes = transactionNotes;
    }

    public String getTransactionNotesAr() {
        return TransactionNotesAr;
    }

    public void setTransactionNotesAr(String transactionNotesAr) {
        TransactionNotesAr = transactionNotesAr;
    }

    public String getTransactionMode() {
        return TransactionMode;
    }

    public void setTransactionMode(String transactionMode) {
        TransactionMode = transactionMode;
    }
}
