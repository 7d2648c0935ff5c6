/*
 * Holds a response that Gson fills by mapping the reject_status, message and result JSON keys onto
 * these fields, which callers then read through the getters.
 */
package com.elviVel.provider.Models.DocumentsUpload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentViewModel {
    /**
     * An Integer rather than an int, so a missing reject_status key leaves it null instead of
     * zero.
     */
    @SerializedName("reject_status")
    @Expose
    private Integer rejectStatus;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the response has no result key, so check it before iterating.
     */
    @SerializedName("result")
    @Expose
    private List<DocumentList> result = null;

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

    public List<DocumentList> getResult() {
        return result;
    }

    public void setResult(List<DocumentList> result) {
        this.result = result;
    }

}
