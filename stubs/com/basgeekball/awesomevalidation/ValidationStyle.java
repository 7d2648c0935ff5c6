// Stand-in for AwesomeValidation (com.basgeekball:awesome-validation), written for this app.
package com.basgeekball.awesomevalidation;

/** How failures are shown. BASIC: the message is set as the field's error (TextView.setError). */
public enum ValidationStyle {
    BASIC
}
