/*
 * Gson target for a document-view response: a rejection status, a message and a list of
 * DocumentViewData_ entries, each field filled from the JSON key named on it.
 */
package com.elviVel.provider.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentViewModel_ {

    /**
     * Boxed, so an absent reject_status stays null, and unboxing it to int would throw
     * NullPointerException.
     */
    @SerializedName("reject_status")
    @Expose
    private Integer rejectStatus;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private List<DocumentViewData_> result = null;

    public Integer getRejectStatus() {
        return rejectStatus;
    }

    public void setRejectStatus(Integer rejectStatus) {
        this.rejectStatus = rejectStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DocumentViewData_> getResult() {
        return result;
    }

    public void setResult(List<DocumentViewData_> result) {
        this.result = result;
    }

}
