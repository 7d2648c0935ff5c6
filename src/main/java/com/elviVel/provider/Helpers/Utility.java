/*
 * Shows a short toast; this needs a calling thread with a Looper, such as the main thread.
 */
package com.elviVel.provider.Helpers;

import android.content.Context;
import android.widget.Toast;

public class Utility {
    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
