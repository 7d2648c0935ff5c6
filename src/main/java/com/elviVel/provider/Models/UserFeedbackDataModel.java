/*
 * Holds one feedback entry that Gson reads from JSON, filling the private fields through the keys
 * in @SerializedName. There are no setters, and an absent key leaves its field null.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserFeedbackDataModel {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("rating")
    @Expose
    private Float rating;
    @SerializedName("feedback")
    @Expose
    private String feedback;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public Float getRating() {
        return rating;
    }

    public String getFeedback() {
        return feedback;
    }

}
