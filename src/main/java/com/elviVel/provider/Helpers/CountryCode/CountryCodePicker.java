package com.elviVel.provider.Helpers.CountryCode;

/** Placeholder so ManageViewDocumentsFragment (an unused field) compiles; the sign-up issue writes the real picker. */
public class CountryCodePicker {
}
