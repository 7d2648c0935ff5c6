/*
 * Gson target for a panic-add response, holding a message and the object found under the response
 * key rather than result or data.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PanicAddAdminModel {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Only the response key fills this field; any other key name leaves it null.
     */
    @SerializedName("response")
    @Expose
    private PanicAddAdminDataModel PanicAddAdminDataModel;

    public PanicAddAdminDataModel getPanicAddAdminDataModel() {
        return PanicAddAdminDataModel;
    }

    public void setPanicAddAdminDataModel(PanicAddAdminDataModel PanicAddAdminDataModel) {
        this.PanicAddAdminDataModel = PanicAddAdminDataModel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
