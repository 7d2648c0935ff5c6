/*
 * Holds bank payout details read from one JSON object by Gson; it has getters only, so its values
 * are set solely when a response is parsed.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankData {

    @SerializedName("account_holder_name")
    @Expose
    private String accountHolderName;
    /**
     * Kept as a String, so leading zeros and long digit runs survive unchanged.
     */
    @SerializedName("bank_account_number")
    @Expose
    private String bankAccountNumber;
    @SerializedName("bank_code")
    @Expose
    private String bankCode;
    @SerializedName("bank_location")
    @Expose
    private String bankLocation;
    @SerializedName("bank_name")
    @Expose
    private String bankName;
    /**
     * A missing key leaves this null, as with every other field here.
     */
    @SerializedName("payment_email")
    @Expose
    private String paymentEmail;

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankLocation() {
        return bankLocation;
    }

    public String getBankName() {
        return bankName;
    }

    public String getPaymentEmail() {
        return paymentEmail;
    }

}
