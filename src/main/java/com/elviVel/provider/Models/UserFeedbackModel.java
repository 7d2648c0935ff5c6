/*
 * Gson target for a feedback list response, with a message and the list of UserFeedbackDataModel
 * entries under data.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserFeedbackModel {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when data is missing, while an empty JSON array yields an empty list rather than null,
     * so callers must handle both.
     */
    @SerializedName("data")
    @Expose
    private List<UserFeedbackDataModel> UserFeedbackDataModel = null;

    public List<UserFeedbackDataModel> getUserFeedbackDataModel() {
        return UserFeedbackDataModel;
    }

    public void setUserFeedbackDataModel(List<UserFeedbackDataModel> UserFeedbackDataModel) {
        this.UserFeedbackDataModel = UserFeedbackDataModel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
