/*
 * Adds a "result" string to the inherited message, read-only and null when the response omits it.
 */
package com.elviVel.provider.Models.DocumentsUpload;

import com.elviVel.provider.Models.MessageModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadModel extends MessageModel {

    @SerializedName("result")
    @Expose
    private String result;

    public String getResult() {
        return result;
    }

}
