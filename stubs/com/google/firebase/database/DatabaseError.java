// Stand-in for Firebase Realtime Database: an in-memory tree for this app's runs and tests (the real library is not served here).
package com.google.firebase.database;

/** Only named by the app's listeners; the stand-in never creates one. */
public class DatabaseError {

    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
