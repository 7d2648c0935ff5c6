/*
 * Gson target for a registration response, with a message and the result object held as
 * RegisterData.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterModel {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Field and type share the name RegisterData; in the getter, the return type names the class
     * and the returned value names the field.
     */
    @SerializedName("result")
    @Expose
    private RegisterData RegisterData;

    public RegisterData getRegisterData() {
        return RegisterData;
    }

    public void setRegisterData(RegisterData RegisterData) {
        this.RegisterData = RegisterData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
