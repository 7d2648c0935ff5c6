package com.elviVel.provider.Helpers.SocialNetworks.googleSignIn;

/** Social sign-in is not wired in this app: HomeActivity only declares this helper, and no member of it is called. */
public class GooglePlusSignInHelper {
}
