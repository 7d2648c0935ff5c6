/*
 * Holds one driver account as a flat, read-only set of fields that Gson fills; LoginModel reads it
 * under "driver_data", ProfileModel under "profile_data" and SocialLoginModel under
 * "social_login_data_model". It spans identity, contact and location values, settings, codes,
 * status integers and wallet and earnings amounts, and every missing key leaves its field null.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The driver record: "result" of register and social login, "driver" of login, "data" of profile. */
public class RegisterData {

    /**
     * The id is a string, as in the other models here, so comparing ids needs equals rather than
     * ==.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    /**
     * Kept as the raw string sent; no date parsing happens here.
     */
    @SerializedName("birth_date")
    @Expose
    private String birthDate;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    /**
     * Stored apart from countryCode; joining the two into a full number is left to callers.
     */
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    /**
     * Both verification flags are boxed Integers, so each reads null when absent; null-check or
     * compare with equals before treating one as a flag.
     */
    @SerializedName("phone_verified")
    @Expose
    private Integer phoneVerified;
    @SerializedName("email_verified")
    @Expose
    private Integer emailVerified;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("state_id")
    @Expose
    private String stateId;
    @SerializedName("country_id")
    @Expose
    private String countryId;
    /**
     * Typed Object, so Gson builds whatever the JSON holds: a List for an array, a LinkedTreeMap
     * for an object, a Double for a number, a String for text. Check the runtime type before
     * casting.
     */
    @SerializedName("service_ids")
    @Expose
    private Object serviceIds;
    /**
     * Also left as Object, not AvailbleSlots; an object value arrives as a map keyed by the JSON
     * names, and turning it into AvailbleSlots needs a second Gson conversion such as toJsonTree
     * followed by fromJson.
     */
    @SerializedName("availble_slots")
    @Expose
    private Object availbleSlots;
    @SerializedName("language")
    @Expose
    private String language;
    /**
     * currency and currencySymbol are separate keys, each possibly null on its own.
     */
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("currency_symbol")
    @Expose
    private String currencySymbol;
    @SerializedName("service_description")
    @Expose
    private String serviceDescription;
    @SerializedName("referral_code")
    @Expose
    private String referralCode;
    @SerializedName("invite_code")
    @Expose
    private String inviteCode;
    /**
     * status, pending and upcoming are boxed Integers; unboxing a missing one throws, so
     * null-check first.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("pending")
    @Expose
    private Integer pending;
    @SerializedName("upcoming")
    @Expose
    private Integer upcoming;
    /**
     * The wallet, earnings and payout values from here down stay strings as sent; parse them with
     * a null guard before any arithmetic.
     */
    @SerializedName("wallet_balance")
    @Expose
    private String walletBalance;
    @SerializedName("wallet")
    @Expose
    private String wallet;
    @SerializedName("earnings")
    @Expose
    private String earnings;
    @SerializedName("earn_cash")
    @Expose
    private String earnCash;
    @SerializedName("earn_card")
    @Expose
    private String earnCard;
    @SerializedName("admin_paid")
    @Expose
    private String adminPaid;
    @SerializedName("driver_paid")
    @Expose
    private String driverPaid;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Integer getPhoneVerified() {
        return phoneVerified;
    }

    public Integer getEmailVerified() {
        return emailVerified;
    }

    public String getAddress() {
        return address;
    }

    public String getStateId() {
        return stateId;
    }

    public String getCountryId() {
        return countryId;
    }

    public Object getServiceIds() {
        return serviceIds;
    }

    public Object getAvailbleSlots() {
        return availbleSlots;
    }

    public String getLanguage() {
        return language;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getPending() {
        return pending;
    }

    public Integer getUpcoming() {
        return upcoming;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public String getWallet() {
        return wallet;
    }

    public String getEarnings() {
        return earnings;
    }

    public String getEarnCash() {
        return earnCash;
    }

    public String getEarnCard() {
        return earnCard;
    }

    public String getAdminPaid() {
        return adminPaid;
    }

    public String getDriverPaid() {
        return driverPaid;
    }

}
