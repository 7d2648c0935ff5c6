/*
 * Holds one document record filled by Gson: identifiers, names in two languages, the stored proof,
 * an expiry date and three integer status codes, all exposed through getters only.
 */
package com.elviVel.provider.Models.DocumentsUpload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentList {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("document")
    @Expose
    private String document;
    /**
     * Paired with documentNameAr below; each key is parsed separately, so one may be null while
     * the other is set.
     */
    @SerializedName("document_name")
    @Expose
    private String documentName;
    @SerializedName("document_name_ar")
    @Expose
    private String documentNameAr;
    @SerializedName("document_proof")
    @Expose
    private String documentProof;
    /**
     * Stored as the raw string from the response; no date parsing happens here.
     */
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;
    /**
     * These three codes are boxed Integers, so each may be null when its key is absent; compare
     * with equals or null-check before unboxing.
     */
    @SerializedName("expiry_status")
    @Expose
    private Integer expiryStatus;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("approved_status")
    @Expose
    private Integer approvedStatus;
    @SerializedName("reason")
    @Expose
    private String reason;

    public String getId() {
        return id;
    }

    public String getDocument() {
        return document;
    }

    public String getDocumentName() {
        return documentName;
    }

    public String getDocumentNameAr() {
        return documentNameAr;
    }

    public String getDocumentProof() {
        return documentProof;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public Integer getExpiryStatus() {
        return expiryStatus;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getApprovedStatus() {
        return approvedStatus;
    }

    public String getReason() {
        return reason;
    }

}
