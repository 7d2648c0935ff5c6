// Stand-in for Stripe's Android SDK (com.stripe.android.Stripe): a billing service, and its account here is unpaid.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;

import java.util.UUID;

/** Turns a card into a one-use token, answering on the main thread as the SDK does. */
public class Stripe {
    /** Whether the account takes payments. Nothing in the app sets it; a test in this package may. */
    static boolean paid;

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public Stripe(Context context, String publishableKey) {
    }

    /** An unpaid account issues no tokens: every card is refused with an error. */
    public void createCardToken(CardParams card, String idempotencyKey, String stripeAccountId, ApiResultCallback<Token> callback) {
        mainThread.post(() -> {
            if (paid) {
                callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "")));
            } else {
                callback.onError(new IllegalStateException("Card payments are not available: the payment account is not active."));
            }
        });
    }
}
