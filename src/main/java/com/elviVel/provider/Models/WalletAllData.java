/*
 * Holds one wallet transaction as Gson reads it, each field taken from the snake_case key in its
 * @SerializedName and read only through its getter. Every value, the amount and the date included,
 * is kept as the server's text, so callers parse it themselves.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletAllData {

    @SerializedName("transaction_type")
    @Expose
    private String transactionType;
    @SerializedName("transaction_amount")
    @Expose
    private String transactionAmount;
    @SerializedName("transaction_date")
    @Expose
    private String transactionDate;
    @SerializedName("transaction_mode")
    @Expose
    private String transactionMode;
    @SerializedName("transaction_notes")
    @Expose
    private String transactionNotes;
    /**
     * Filled from its own JSON key, apart from transactionNotes, so either one can be null when
     * the server leaves it out.
     */
    @SerializedName("transaction_notes_ar")
    @Expose
    private String transactionNotesAr;

    public String getTransactionType() {
        return transactionType;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionMode() {
        return transactionMode;
    }

    public String getTransactionNotes() {
        return transactionNotes;
    }

    public String getTransactionNotesAr() {
        return transactionNotesAr;
    }

}
