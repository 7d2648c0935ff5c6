/*
 * Pairs the inherited message with a "data" array of DocumentList records; the list stays null,
 * not empty, when the array is absent.
 */
package com.elviVel.provider.Models.DocumentsUpload;

import com.elviVel.provider.Models.MessageModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentListData extends MessageModel {

    @SerializedName("data")
    @Expose
    private List<DocumentList> data = null;

    public List<DocumentList> getData() {
        return data;
    }

}
