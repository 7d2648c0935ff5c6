/*
 * Extends RefreshTokenModel rather than MessageModel, so it declares its own "message" field
 * beside the token values and a RegisterData record from "social_login_data_model".
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialLoginModel extends RefreshTokenModel {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("social_login_data_model")
    @Expose
    private RegisterData socialLoginDataModel;

    public String getMessage() {
        return message;
    }

    public RegisterData getSocialLoginDataModel() {
        return socialLoginDataModel;
    }

}
