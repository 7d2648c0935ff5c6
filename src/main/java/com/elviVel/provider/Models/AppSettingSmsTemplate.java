/*
 * Holds one SMS template row as Gson decodes it from JSON: an id, a status, two timestamps, and a
 * subject and a body, each in four language variants. Each field is bound to its JSON key by
 * @SerializedName, so renaming a Java field is harmless but changing a key string stops that value
 * from being read. @Expose only matters when the Gson instance is built to include exposed fields
 * alone. The accessors read and write the fields directly, without checks.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppSettingSmsTemplate {

    /**
     * Integer rather than int, so a missing or null "id" leaves this null, and unboxing it into an
     * int throws a NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("sms_subject")
    @Expose
    private String smsSubject;
    /**
     * Each language variant has its own key, and a key absent from the JSON leaves its field null,
     * so a caller that picks a language needs a null check or a fallback to the base subject.
     */
    @SerializedName("sms_subject_french")
    @Expose
    private String smsSubjectFrench;
    @SerializedName("sms_subject_spanish")
    @Expose
    private String smsSubjectSpanish;
    @SerializedName("sms_subject_swati")
    @Expose
    private String smsSubjectSwati;
    /**
     * Holds the message body, separate from the subject; the per-language and null rules of the
     * subjects apply here too.
     */
    @SerializedName("sms_content")
    @Expose
    private String smsContent;
    @SerializedName("sms_content_french")
    @Expose
    private String smsContentFrench;
    @SerializedName("sms_content_spanish")
    @Expose
    private String smsContentSpanish;
    @SerializedName("sms_content_swati")
    @Expose
    private String smsContentSwati;
    /**
     * Kept as the raw integer received; this class gives its values no meaning.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Both timestamps stay as unparsed strings, so any date handling has to parse them first.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSmsSubject() {
        return smsSubject;
    }

    public void setSmsSubject(String smsSubject) {
        this.smsSubject = smsSubject;
    }

    public String getSmsSubjectFrench() {
        return smsSubjectFrench;
    }

    public void setSmsSubjectFrench(String smsSubjectFrench) {
        this.smsSubjectFrench = smsSubjectFrench;
    }

    public String getSmsSubjectSpanish() {
        return smsSubjectSpanish;
    }

    public void setSmsSubjectSpanish(String smsSubjectSpanish) {
        this.smsSubjectSpanish = smsSubjectSpanish;
    }

    public String getSmsSubjectSwati() {
        return smsSubjectSwati;
    }

    public void setSmsSubjectSwati(String smsSubjectSwati) {
        this.smsSubjectSwati = smsSubjectSwati;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public String getSmsContentFrench() {
        return smsContentFrench;
    }

    public void setSmsContentFrench(String smsContentFrench) {
        this.smsContentFrench = smsContentFrench;
    }

    public String getSmsContentSpanish() {
        return smsContentSpanish;
    }

    public void setSmsContentSpanish(String smsContentSpanish) {
        this.smsContentSpanish = smsContentSpanish;
    }

    public String getSmsContentSwati() {
        return smsContentSwati;
    }

    public void setSmsContentSwati(String smsContentSwati) {
        this.smsContentSwati = smsContentSwati;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
