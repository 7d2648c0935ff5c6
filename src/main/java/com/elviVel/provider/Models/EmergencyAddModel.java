/*
 * Gson target for an emergency-contact add response, carrying a message and the single object
 * under the result key.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmergencyAddModel {

    /**
     * The field shares its type's name; Java reads the type in declarations and the field in
     * expressions, so both uses here resolve.
     */
    @SerializedName("result")
    @Expose
    private EmergencyAddDataModel EmergencyAddDataModel;
    @SerializedName("message")
    @Expose
    private String message;

    public EmergencyAddDataModel getEmergencyAddDataModel() {
        return EmergencyAddDataModel;
    }

    public void setEmergencyAddDataModel(EmergencyAddDataModel EmergencyAddDataModel) {
        this.EmergencyAddDataModel = EmergencyAddDataModel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
