package com.elviVel.provider.Models;

/** A notification node (offers, announcements) read by FirebaseRecyclerOptions, not by Gson. */
public class FirebaseModel {

    private String id;
    private String title;
    private String message;
    private String status;
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

}
