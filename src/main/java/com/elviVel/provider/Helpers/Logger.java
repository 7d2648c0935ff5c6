/*
 * Writes debug lines under the tag "Provider"; a null message logs as "null".
 */
package com.elviVel.provider.Helpers;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void printDebug(String message) {
        Log.d("Provider", String.valueOf(message));
    }
}
