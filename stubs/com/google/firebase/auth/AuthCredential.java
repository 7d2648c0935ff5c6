// Stand-in for Firebase Auth: a local sign-in service for this app's runs and tests (the real library is not served here).
package com.google.firebase.auth;

public abstract class AuthCredential {

    AuthCredential() {
    }

    public abstract String getProvider();
}
