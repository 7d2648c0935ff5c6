/*
 * Holds one language entry, an id and a display name, filled by Gson from the "id" and
 * "language_name" keys and editable through plain setters.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppSettingLanguageModel {

    /**
     * Boxed, so an absent id reads back as null rather than zero.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("language_name")
    @Expose
    private String languageName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

}
