/*
 * switchContent turns a tag that names a class in the Fragments package into a new fragment by
 * reflection. It picks the swap animation from the AnimationType, replaces the container's content
 * and records the tag in the static CURRENT_TAG. The constants are the names used to store and
 * look up data in preferences, bundles and Firebase.
 */
package com.elviVel.provider.Helpers;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.elviVel.provider.R;

/**
 * App-wide constants (preference files and keys, Firebase nodes, bundle keys, server addresses)
 * and the fragment switcher every screen navigates with.
 */
public final class Utils {

    /** The backend's address: the setting "provider.base_url" (a system property), by default the stand-in on this machine. */
    public static final String BASE_URL = System.getProperty("provider.base_url", "http://127.0.0.1:8089/");
    /**
     * The image, upload and category-image addresses all equal BASE_URL, so setting
     * provider.base_url moves all of them together.
     */
    public static final String BASE_URL_IMAGE = BASE_URL;
    public static final String BASE_URL_IMAGE_UPLOAD = BASE_URL;
    public static final String BASE_URL_CATEGORY_IMAGE = BASE_URL;
    public static final String BASE_CODE = "_Demo";
    public static final String com_stripe_publishable_key = "com_stripe_publishable_key";

    /**
     * In milliseconds: three seconds.
     */
    public static final long SPLASH_DISPLAY_LENGTH = 3000;
    public static final String POST_ACCEPT_CONTENT_TYPE = "application/x-www-form-urlencoded";
    /**
     * Standard HTTP status codes: 200 OK, 201 Created, 401 Unauthorized, 500 Internal Server
     * Error, 501 Not Implemented.
     */
    public static final int RESPONSECODE_200 = 200;
    public static final int RESPONSECODE_201 = 201;
    public static final int RESPONSECODE_401 = 401;
    public static final int RESPONSECODE_500 = 500;
    public static final int RESPONSECODE_501 = 501;

    // SharedPreferences files
    public static final String MY_PREFS_NAME = "provider_login_state";
    /**
     * Despite its name, this file also holds the chosen language. LocalizationActivity reads it
     * before each activity attaches its context.
     */
    public static final String PREFS_NAME_CURRENCY = "provider_currency_language";
    public static final String GLOBAL_STORED_ID = "provider_global_device";
    /**
     * Remember-me entries live in a file of their own, apart from the login state, so clearing one
     * file leaves the other intact.
     */
    public static final String MY_PREFS_NAME_REMEMBER = "provider_remember_me";
    public static final String MY_PREFS_REQUEST_STATE = "provider_request_state";
    public static final String MY_PREFS_FB_CATEGORY_TRIPSTATE = "provider_trip_state";

    // SharedPreferences keys
    public static final String SP_DRIVERID = "driver_id";
    public static final String SP_DRIVER_LOGIN = "driver_login";
    public static final String SP_DRIVER_FNAME = "driver_first_name";
    public static final String SP_DRIVER_LNAME = "driver_last_name";
    public static final String SP_DRIVER_EMAIL = "driver_email";
    public static final String SP_DRIVER_PASSWORD = "driver_password";
    public static final String SP_DRIVER_PRO_PIC = "driver_profile_pic";
    public static final String SP_DRIVER_DOC_PIC = "driver_document_pic";
    public static final String SP_DRIVER_DOB = "driver_dob";
    public static final String SP_DRIVER_STATE = "driver_state";
    public static final String SP_DRIVER_COUNTRY = "driver_country";
    public static final String SP_DRIVER_ADDRESS = "driver_address";
    public static final String SP_DRIVER_MOBILE = "driver_mobile";
    public static final String SP_DRIVER_COUNTRY_CODE = "driver_country_code";
    public static final String SP_DRIVER_WALLET_AMT = "driver_wallet_amount";
    public static final String SP_DRIVER_WALLET_AMT_MIN = "driver_wallet_amount_min";
    public static final String SP_DRIVER_REFERAL_CODE = "driver_referal_code";
    public static final String SP_DRIVER_INVITE_CODE = "driver_invite_code";
    public static final String SP_USER_SOCIAL_LOGIN_TYPE = "user_social_login_type";
    public static final String SP_DRIVER_EMAIL_REMEMBERME = "driver_email_rememberme";
    public static final String SP_DRIVER_PASS_REMEMBERME = "driver_pass_rememberme";
    public static final String SP_CHECKED_REMEMBERME = "checked_rememberme";
    public static final String SP_CURRENCY = "currency";
    public static final String SP_CURRENCY_SYMBOL = "currency_symbol";
    public static final String SP_CURRENCY_COMMON_VALUES = "currency_common_values";
    public static final String SP_LANGUAGE = "language";
    /**
     * LocalizationActivity reads this with a null default, so the system language stays in use
     * until a value is stored.
     */
    public static final String SP_LANGUAGE_SHORT_NAME = "language_short_name";
    /**
     * setLanguage stores "" here, which gives a locale with no country.
     */
    public static final String SP_LANGUAGE_COUNTRY = "language_country";
    public static final String SP_COMMON_STRIPE_PUBLISH_KEY = "stripe_publish_key";
    public static final String SP_COMMON_STRIPE_SECRET_KEY = "stripe_secret_key";
    public static final String SP_COMMON_DISTANCE_UNIT = "distance_unit";
    public static final String SP_DEVICE_NOTIFY_TYPE = "device_notify_type";

    // Bundle keys
    public static final String B_CATEGORY_ID = "category_id";
    public static final String B_CATEGORY_NAME = "category_name";
    public static final String B_SELECTED_CATEGORY = "selected_category";
    public static final String B_WALLET_RECHARGE_AMOUNT = "wallet_recharge_amount";
    public static final String B_WALLET_PAGE = "wallet_page";

    // Firebase nodes
    public static final String FIREBASE_PROVIDER_HEADER = "providers";
    public static final String FIREBASE_USER_HEADER = "users";
    public static final String FIREBASE_TRIP_HEADER = "trip";
    public static final String FIREBASE_SERVICE_STATUS = "service_status";
    public static final String FIREBASE_PROVIDER_FNAME = "first_name";
    public static final String FIREBASE_PROVIDER_LNAME = "last_name";
    public static final String FIREBASE_PROVIDER_EMAIL = "email";
    public static final String FIREBASE_PROVIDER_CC = "country_code";
    public static final String FIREBASE_PROVIDER_MOBILE = "mobile";
    public static final String FIREBASE_PROVIDER_PRO_PIC = "profile_pic";
    public static final String FIREBASE_NOTIFICATIONS_HEADER = "notifications";
    public static final String FIREBASE_OFFERS_HEADER = "offers";
    public static final String FIREBASE_ANNOUNCEMENTS_HEADER = "announcements";
    public static final String FIREBASE_OFFER_PROVIDER_HEADER = "provider";

    /** Availability grid: day labels (Sunday first), the hour slots' labels and their slot ids (a tap stores position + 1). */
    public static final String[] dayArray = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    /**
     * timeArray and timeSlotArray run in parallel, with 16 entries each: slot "1" is 06:00 and
     * slot "16" is 21:00. A change to one array needs the matching change to the other.
     */
    public static final String[] timeArray = {"06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00",
            "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00"};
    public static final String[] timeSlotArray = {"1", "2", "3", "4", "5", "6", "7", "8",
            "9", "10", "11", "12", "13", "14", "15", "16"};

    /** The tag of the fragment last switched to; each screen's removeFragment clears it. */
    public static String CURRENT_TAG = null;

    /**
     * Chooses the enter and exit animations in switchContent. Any value other than the first two,
     * including null, slides in from the right.
     */
    public enum AnimationType {
        FADE_IN, SLIDE_IN_SLIDE_OUT, SLIDE_IN_SLIDE_OUT_RIGHT
    }

    private Utils() {
    }

    /**
     * Shows the fragment whose simple class name in com.elviVel.provider.Fragments is tag in the
     * container, under that tag, with the bundle as its arguments.
     */
    public static void switchContent(int containerId, String tag, FragmentActivity activity, Bundle bundle, AnimationType type) {
        Fragment fragment;
        try {
            // The tag must be a simple class name: tag T loads com.elviVel.provider.Fragments.T,
            // which needs a public no-argument constructor. Renaming a fragment class breaks every
            // caller that passes its old tag.
            fragment = (Fragment) Class.forName("com.elviVel.provider.Fragments." + tag).newInstance();
        } catch (Exception e) {
            // On an unknown tag or a failed construction, the method logs and returns, leaving the
            // current screen and CURRENT_TAG unchanged.
            Log.e("Utils", "no screen for " + tag, e);
            return;
        }
        // A null bundle leaves the fragment without arguments.
        fragment.setArguments(bundle);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (type == AnimationType.FADE_IN) {
            transaction.setCustomAnimations(R.anim.fade_in_speed, R.anim.fade_out_speed);
        } else if (type == AnimationType.SLIDE_IN_SLIDE_OUT) {
            transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_out_left);
        } else {
            transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_out_right);
        }
        // replace removes whatever the container held. The tag lets findFragmentByTag find the new
        // fragment.
        transaction.replace(containerId, fragment, tag);
        // Allowing state loss lets the switch go ahead even after the activity has saved its
        // state. The cost is that the switch is lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
        // Set as soon as the commit is scheduled. The transaction itself runs later, so for a
        // moment CURRENT_TAG can name a fragment that is not yet attached.
        CURRENT_TAG = tag;
    }
}
