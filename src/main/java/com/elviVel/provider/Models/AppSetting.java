/*
 * Carries one settings record that Gson builds from JSON, mapping each snake_case key named in
 * SerializedName to the camelCase field below it. Every field uses a wrapper or reference type, so
 * a key missing from the JSON leaves that field null, and callers must null-check before unboxing
 * any Integer or Double. Fields typed Object take whatever JSON value arrives, while the String,
 * Integer and Double fields hold Gson's conversion to that type. The getters and setters read and
 * write the fields directly, with no validation, copying or derived values.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so the default no-argument constructor is the one Gson uses before
 * it fills the fields by reflection.
 */
public class AppSetting {

    /**
     * Gson reads an Integer from a JSON number or a quoted number such as "1"; a fractional value
     * such as 1.5 fails the parse with a JsonSyntaxException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("site_name")
    @Expose
    private String siteName;
    /**
     * These flags are Integer, not Boolean, so the JSON must supply a number here; a JSON true or
     * false fails to parse into Integer.
     */
    @SerializedName("phone_verification")
    @Expose
    private Integer phoneVerification;
    @SerializedName("email_verification")
    @Expose
    private Integer emailVerification;
    /**
     * Read from keys separate from the two flags above, so each of the four is set independently;
     * nothing in this class ties their values together.
     */
    @SerializedName("phone_verification_driver")
    @Expose
    private Integer phoneVerificationDriver;
    @SerializedName("email_verification_driver")
    @Expose
    private Integer emailVerificationDriver;
    /**
     * A String field also accepts a JSON number or boolean and stores its text, so a bare 91 in
     * the JSON reads back as "91".
     */
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("distance_unit")
    @Expose
    private String distanceUnit;
    /**
     * Double takes integral and fractional JSON numbers alike, so 10 arrives as 10.0 and 2.5 as
     * 2.5, unlike referralAmount below, which is Integer and rejects 2.5.
     */
    @SerializedName("wallet_minimum")
    @Expose
    private Double walletMinimum;
    @SerializedName("referral_amount")
    @Expose
    private Integer referralAmount;
    /**
     * This class applies no unit or scaling to these two counts; they are stored exactly as
     * parsed.
     */
    @SerializedName("approximate_time")
    @Expose
    private Integer approximateTime;
    @SerializedName("timedelay_accept")
    @Expose
    private Integer timedelayAccept;
    /**
     * Another Integer value, bound under the same rules as id: whole numbers only.
     */
    @SerializedName("service_change_mail")
    @Expose
    private Integer serviceChangeMail;
    @SerializedName("email_from_name")
    @Expose
    private String emailFromName;
    @SerializedName("noreply_email")
    @Expose
    private String noreplyEmail;
    @SerializedName("admin_email")
    @Expose
    private String adminEmail;
    @SerializedName("mail_footer")
    @Expose
    private String mailFooter;
    /**
     * Typed Object, so Gson picks the Java type from the JSON token: a string gives String, a
     * number gives Double (5 becomes 5.0), true or false gives Boolean, an array gives ArrayList,
     * an object gives LinkedTreeMap, and null stays null.
     */
    @SerializedName("smtp_user_id")
    @Expose
    private Object smtpUserId;
    /**
     * Same Object binding as the field above; check the runtime type with instanceof before
     * casting, since it follows whatever the JSON held.
     */
    @SerializedName("smtp_user_key")
    @Expose
    private Object smtpUserKey;
    @SerializedName("smtp_host")
    @Expose
    private String smtpHost;
    /**
     * These three SMS values are Object as well, so each may come back as String, Double, Boolean,
     * a list, a map or null.
     */
    @SerializedName("sms_account_id")
    @Expose
    private Object smsAccountId;
    @SerializedName("sms_account_token")
    @Expose
    private Object smsAccountToken;
    @SerializedName("sms_phone_number")
    @Expose
    private Object smsPhoneNumber;
    @SerializedName("payment_publisher_key")
    @Expose
    private String paymentPublisherKey;
    @SerializedName("payment_secret_key")
    @Expose
    private String paymentSecretKey;
    /**
     * Stored as free text; this class does not restrict it to any fixed set of values.
     */
    @SerializedName("payment_mode")
    @Expose
    private String paymentMode;
    /**
     * Declared String, unlike the Integer flags above, so a JSON 1 arrives as "1" and a JSON true
     * as "true"; compare it as text, not as a number.
     */
    @SerializedName("enable_commission")
    @Expose
    private String enableCommission;
    @SerializedName("fb_app_id")
    @Expose
    private String fbAppId;
    @SerializedName("fb_link")
    @Expose
    private String fbLink;
    @SerializedName("fb_app_secret")
    @Expose
    private String fbAppSecret;
    @SerializedName("twitter_link")
    @Expose
    private String twitterLink;
    @SerializedName("twitter_secret")
    @Expose
    private String twitterSecret;
    @SerializedName("twitter_key")
    @Expose
    private String twitterKey;
    @SerializedName("twitter_oauth_token")
    @Expose
    private String twitterOauthToken;
    @SerializedName("twitter_oauth_secret")
    @Expose
    private String twitterOauthSecret;
    /**
     * The link and account values from here through gplusLoginSiteUrl are Object, bound the same
     * way as smtpUserId.
     */
    @SerializedName("linked_in_link")
    @Expose
    private Object linkedInLink;
    @SerializedName("instagram_link")
    @Expose
    private Object instagramLink;
    @SerializedName("gplus_app_name")
    @Expose
    private Object gplusAppName;
    @SerializedName("gplus_oauth_client_id")
    @Expose
    private Object gplusOauthClientId;
    @SerializedName("gplus_oauth_secret")
    @Expose
    private Object gplusOauthSecret;
    @SerializedName("gplus_oauth_redirect_url")
    @Expose
    private Object gplusOauthRedirectUrl;
    @SerializedName("gplus_login_site_url")
    @Expose
    private Object gplusLoginSiteUrl;
    /**
     * These login settings are String rather than Integer, so a numeric JSON value comes back as
     * its text, for example 0 as "0".
     */
    @SerializedName("twitter_login_user")
    @Expose
    private String twitterLoginUser;
    @SerializedName("fb_login_user")
    @Expose
    private String fbLoginUser;
    @SerializedName("gplus_login_user")
    @Expose
    private String gplusLoginUser;
    @SerializedName("twitter_login_driver")
    @Expose
    private String twitterLoginDriver;
    @SerializedName("fb_login_driver")
    @Expose
    private String fbLoginDriver;
    @SerializedName("gplus_login_driver")
    @Expose
    private String gplusLoginDriver;
    /**
     * Integer like distanceLimit below; a fractional radius such as 2.5 in the JSON fails the
     * whole parse instead of being rounded.
     */
    @SerializedName("driver_search_radius")
    @Expose
    private Integer driverSearchRadius;
    /**
     * Both Google values are Object, so their runtime type depends on the JSON token.
     */
    @SerializedName("google_project_id")
    @Expose
    private Object googleProjectId;
    @SerializedName("google_push_api_key")
    @Expose
    private Object googlePushApiKey;
    @SerializedName("pass_phrase")
    @Expose
    private String passPhrase;
    /**
     * Parsed as a whole number only; the class does not compare it with driverSearchRadius or
     * check its range.
     */
    @SerializedName("distance_limit")
    @Expose
    private Integer distanceLimit;
    /**
     * The two app links and the number below are Object, so a JSON string yields String and a JSON
     * null stays null.
     */
    @SerializedName("android_app_link")
    @Expose
    private Object androidAppLink;
    @SerializedName("iphone_app_link")
    @Expose
    private Object iphoneAppLink;
    @SerializedName("police_number")
    @Expose
    private Object policeNumber;
    /**
     * created_at is Object while updated_at is String: the same JSON timestamp string gives a
     * String in both, but a numeric timestamp such as 1700 would be the Double 1700.0 here and the
     * text "1700" in updatedAt.
     */
    @SerializedName("created_at")
    @Expose
    private Object createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public Integer getPhoneVerification() {
        return phoneVerification;
    }

    public void setPhoneVerification(Integer phoneVerification) {
        this.phoneVerification = phoneVerification;
    }

    public Integer getEmailVerification() {
        return emailVerification;
    }

    public void setEmailVerification(Integer emailVerification) {
        this.emailVerification = emailVerification;
    }

    public Integer getPhoneVerificationDriver() {
        return phoneVerificationDriver;
    }

    public void setPhoneVerificationDriver(Integer phoneVerificationDriver) {
        this.phoneVerificationDriver = phoneVerificationDriver;
    }

    public Integer getEmailVerificationDriver() {
        return emailVerificationDriver;
    }

    public void setEmailVerificationDriver(Integer emailVerificationDriver) {
        this.emailVerificationDriver = emailVerificationDriver;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    /**
     * Returns the boxed Double; assigning it to a primitive double when the key was absent throws
     * NullPointerException.
     */
    public Double getWalletMinimum() {
        return walletMinimum;
    }

    public void setWalletMinimum(Double walletMinimum) {
        this.walletMinimum = walletMinimum;
    }

    /**
     * Unboxing this getter's result also throws NullPointerException when referral_amount was
     * missing from the JSON.
     */
    public Integer getReferralAmount() {
        return referralAmount;
    }

    public void setReferralAmount(Integer referralAmount) {
        this.referralAmount = referralAmount;
    }

    public Integer getApproximateTime() {
        return approximateTime;
    }

    public void setApproximateTime(Integer approximateTime) {
        this.approximateTime = approximateTime;
    }

    public Integer getTimedelayAccept() {
        return timedelayAccept;
    }

    public void setTimedelayAccept(Integer timedelayAccept) {
        this.timedelayAccept = timedelayAccept;
    }

    public Integer getServiceChangeMail() {
        return serviceChangeMail;
    }

    public void setServiceChangeMail(Integer serviceChangeMail) {
        this.serviceChangeMail = serviceChangeMail;
    }

    public String getEmailFromName() {
        return emailFromName;
    }

    public void setEmailFromName(String emailFromName) {
        this.emailFromName = emailFromName;
    }

    public String getNoreplyEmail() {
        return noreplyEmail;
    }

    public void setNoreplyEmail(String noreplyEmail) {
        this.noreplyEmail = noreplyEmail;
    }

    public String getAdminEmail() {
        return adminEmail;
    }

    public void setAdminEmail(String adminEmail) {
        this.adminEmail = adminEmail;
    }

    public String getMailFooter() {
        return mailFooter;
    }

    public void setMailFooter(String mailFooter) {
        this.mailFooter = mailFooter;
    }

    /**
     * Returns the stored reference itself, whatever runtime type Gson chose for it.
     */
    public Object getSmtpUserId() {
        return smtpUserId;
    }

    /**
     * Accepts any object, including null; nothing checks that it matches a type Gson would have
     * produced for this key.
     */
    public void setSmtpUserId(Object smtpUserId) {
        this.smtpUserId = smtpUserId;
    }

    public Object getSmtpUserKey() {
        return smtpUserKey;
    }

    public void setSmtpUserKey(Object smtpUserKey) {
        this.smtpUserKey = smtpUserKey;
    }

    public String getSmtpHost() {
        return smtpHost;
    }

    public void setSmtpHost(String smtpHost) {
        this.smtpHost = smtpHost;
    }

    public Object getSmsAccountId() {
        return smsAccountId;
    }

    public void setSmsAccountId(Object smsAccountId) {
        this.smsAccountId = smsAccountId;
    }

    public Object getSmsAccountToken() {
        return smsAccountToken;
    }

    public void setSmsAccountToken(Object smsAccountToken) {
        this.smsAccountToken = smsAccountToken;
    }

    public Object getSmsPhoneNumber() {
        return smsPhoneNumber;
    }

    public void setSmsPhoneNumber(Object smsPhoneNumber) {
        this.smsPhoneNumber = smsPhoneNumber;
    }

    public String getPaymentPublisherKey() {
        return paymentPublisherKey;
    }

    public void setPaymentPublisherKey(String paymentPublisherKey) {
        this.paymentPublisherKey = paymentPublisherKey;
    }

    public String getPaymentSecretKey() {
        return paymentSecretKey;
    }

    public void setPaymentSecretKey(String paymentSecretKey) {
        this.paymentSecretKey = paymentSecretKey;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getEnableCommission() {
        return enableCommission;
    }

    public void setEnableCommission(String enableCommission) {
        this.enableCommission = enableCommission;
    }

    public String getFbAppId() {
        return fbAppId;
    }

    public void setFbAppId(String fbAppId) {
        this.fbAppId = fbAppId;
    }

    public String getFbLink() {
        return fbLink;
    }

    public void setFbLink(String fbLink) {
        this.fbLink = fbLink;
    }

    public String getFbAppSecret() {
        return fbAppSecret;
    }

    public void setFbAppSecret(String fbAppSecret) {
        this.fbAppSecret = fbAppSecret;
    }

    public String getTwitterLink() {
        return twitterLink;
    }

    public void setTwitterLink(String twitterLink) {
        this.twitterLink = twitterLink;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    public void setTwitterSecret(String twitterSecret) {
        this.twitterSecret = twitterSecret;
    }

    public String getTwitterKey() {
        return twitterKey;
    }

    public void setTwitterKey(String twitterKey) {
        this.twitterKey = twitterKey;
    }

    public String getTwitterOauthToken() {
        return twitterOauthToken;
    }

    public void setTwitterOauthToken(String twitterOauthToken) {
        this.twitterOauthToken = twitterOauthToken;
    }

    public String getTwitterOauthSecret() {
        return twitterOauthSecret;
    }

    public void setTwitterOauthSecret(String twitterOauthSecret) {
        this.twitterOauthSecret = twitterOauthSecret;
    }

    public Object getLinkedInLink() {
        return linkedInLink;
    }

    public void setLinkedInLink(Object linkedInLink) {
        this.linkedInLink = linkedInLink;
    }

    public Object getInstagramLink() {
        return instagramLink;
    }

    public void setInstagramLink(Object instagramLink) {
        this.instagramLink = instagramLink;
    }

    public Object getGplusAppName() {
        return gplusAppName;
    }

    public void setGplusAppName(Object gplusAppName) {
        this.gplusAppName = gplusAppName;
    }

    public Object getGplusOauthClientId() {
        return gplusOauthClientId;
    }

    public void setGplusOauthClientId(Object gplusOauthClientId) {
        this.gplusOauthClientId = gplusOauthClientId;
    }

    public Object getGplusOauthSecret() {
        return gplusOauthSecret;
    }

    public void setGplusOauthSecret(Object gplusOauthSecret) {
        this.gplusOauthSecret = gplusOauthSecret;
    }

    public Object getGplusOauthRedirectUrl() {
        return gplusOauthRedirectUrl;
    }

    public void setGplusOauthRedirectUrl(Object gplusOauthRedirectUrl) {
        this.gplusOauthRedirectUrl = gplusOauthRedirectUrl;
    }

    public Object getGplusLoginSiteUrl() {
        return gplusLoginSiteUrl;
    }

    public void setGplusLoginSiteUrl(Object gplusLoginSiteUrl) {
        this.gplusLoginSiteUrl = gplusLoginSiteUrl;
    }

    public String getTwitterLoginUser() {
        return twitterLoginUser;
    }

    public void setTwitterLoginUser(String twitterLoginUser) {
        this.twitterLoginUser = twitterLoginUser;
    }

    public String getFbLoginUser() {
        return fbLoginUser;
    }

    public void setFbLoginUser(String fbLoginUser) {
        this.fbLoginUser = fbLoginUser;
    }

    public String getGplusLoginUser() {
        return gplusLoginUser;
    }

    public void setGplusLoginUser(String gplusLoginUser) {
        this.gplusLoginUser = gplusLoginUser;
    }

    public String getTwitterLoginDriver() {
        return twitterLoginDriver;
    }

    public void setTwitterLoginDriver(String twitterLoginDriver) {
        this.twitterLoginDriver = twitterLoginDriver;
    }

    public String getFbLoginDriver() {
        return fbLoginDriver;
    }

    public void setFbLoginDriver(String fbLoginDriver) {
        this.fbLoginDriver = fbLoginDriver;
    }

    public String getGplusLoginDriver() {
        return gplusLoginDriver;
    }

    public void setGplusLoginDriver(String gplusLoginDriver) {
        this.gplusLoginDriver = gplusLoginDriver;
    }

    /**
     * The value is null if the JSON omitted driver_search_radius, so callers that need a number
     * must supply their own fallback.
     */
    public Integer getDriverSearchRadius() {
        return driverSearchRadius;
    }

    public void setDriverSearchRadius(Integer driverSearchRadius) {
        this.driverSearchRadius = driverSearchRadius;
    }

    public Object getGoogleProjectId() {
        return googleProjectId;
    }

    public void setGoogleProjectId(Object googleProjectId) {
        this.googleProjectId = googleProjectId;
    }

    public Object getGooglePushApiKey() {
        return googlePushApiKey;
    }

    public void setGooglePushApiKey(Object googlePushApiKey) {
        this.googlePushApiKey = googlePushApiKey;
    }

    public String getPassPhrase() {
        return passPhrase;
    }

    public void setPassPhrase(String passPhrase) {
        this.passPhrase = passPhrase;
    }

    public Integer getDistanceLimit() {
        return distanceLimit;
    }

    public void setDistanceLimit(Integer distanceLimit) {
        this.distanceLimit = distanceLimit;
    }

    public Object getAndroidAppLink() {
        return androidAppLink;
    }

    public void setAndroidAppLink(Object androidAppLink) {
        this.androidAppLink = androidAppLink;
    }

    public Object getIphoneAppLink() {
        return iphoneAppLink;
    }

    public void setIphoneAppLink(Object iphoneAppLink) {
        this.iphoneAppLink = iphoneAppLink;
    }

    public Object getPoliceNumber() {
        return policeNumber;
    }

    public void setPoliceNumber(Object policeNumber) {
        this.policeNumber = policeNumber;
    }

    /**
     * The result may be a String, a Double, another JSON-derived type or null, depending on the
     * parsed created_at value.
     */
    public Object getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Stores the string as given, with no format check; a null clears the value.
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
