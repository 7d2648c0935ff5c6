/*
 * Add-money response: MessageModel's fields plus "wallet_balance", a boxed Double that stays null,
 * not 0, when absent.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletAddMoneyModel extends MessageModel {

    @SerializedName("wallet_balance")
    @Expose
    private Double walletBalance;

    public Double getWalletBalance() {
        return walletBalance;
    }

}
