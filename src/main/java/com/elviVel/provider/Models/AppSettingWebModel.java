/*
 * Decodes a settings response whose JSON carries a message, one app setting object, and lists of
 * support data, SMS templates, currencies and languages. Gson fills the fields by reflection
 * through their @SerializedName keys, so setter names play no part in decoding, for example
 * setData for the "data" list.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppSettingWebModel {
    /**
     * Starts as null and stays null when the response has no "data" key, so callers must check it
     * before iterating; the same holds for the other three lists.
     */
    @SerializedName("data")
    @Expose
    private List<AppSupportDataModel> AppSupportDataModel = null;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A single object rather than a list; when the key is absent from the JSON, this is null.
     */
    @SerializedName("app_setting")
    @Expose
    private AppSetting appSetting;
    @SerializedName("sms_templates")
    @Expose
    private List<AppSettingSmsTemplate> smsTemplates = null;
    @SerializedName("currency")
    @Expose
    private List<AppSettingCurrencyModel> currency = null;
    @SerializedName("language")
    @Expose
    private List<AppSettingLanguageModel> language = null;

    public List<AppSupportDataModel> getAppSupportDataModel() {
        return AppSupportDataModel;
    }

    public void setData(List<AppSupportDataModel> AppSupportDataModel) {
        this.AppSupportDataModel = AppSupportDataModel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AppSetting getAppSetting() {
        return appSetting;
    }

    public void setAppSetting(AppSetting appSetting) {
        this.appSetting = appSetting;
    }

    public List<AppSettingSmsTemplate> getSmsTemplates() {
        return smsTemplates;
    }

    public void setSmsTemplates(List<AppSettingSmsTemplate> smsTemplates) {
        this.smsTemplates = smsTemplates;
    }

    public List<AppSettingCurrencyModel> getCurrency() {
        return currency;
    }

    public void setCurrency(List<AppSettingCurrencyModel> currency) {
        this.currency = currency;
    }

    public List<AppSettingLanguageModel> getLanguage() {
        return language;
    }

    public void setLanguage(List<AppSettingLanguageModel> language) {
        this.language = language;
    }
}
