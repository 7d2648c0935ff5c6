// Stand-in for Firebase Instance ID, written for this app (the real library is not served here).
package com.google.firebase.iid;

import java.util.UUID;

/** The token is a random id made once per process (a fresh "install" per run). */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static final String TOKEN = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return TOKEN;
    }
}
