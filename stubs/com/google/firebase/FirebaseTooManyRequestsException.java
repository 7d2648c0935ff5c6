// Stand-in for Firebase common's FirebaseTooManyRequestsException, written for this app (FirebaseException itself comes from the served play-services-basement).
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
