/*
 * Builds the alert dialog but does not show it; the caller must call show() on the returned
 * dialog. Each button forwards its click to the listener.
 */
package com.elviVel.provider.Helpers.CustomDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/** A message dialog with a positive and an optional negative button. */
public final class DialogUtils {

    public interface DialogListener {
        void onPositiveButton();

        void onNegativeButton();
    }

    private DialogUtils() {
    }

    /** negativeText null: no negative button. */
    public static Dialog createDialogMessage(Context context, String title, String message, String negativeText,
                                             String positiveText, boolean cancelable, final DialogListener listener) {
        // The listener must not be null, because each button click calls it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, (dialog, which) -> listener.onPositiveButton());
        // With no negative text, onNegativeButton is never called. Cancelling a cancelable dialog
        // calls neither listener method.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (dialog, which) -> listener.onNegativeButton());
        }
        return builder.create();
    }
}
