package com.stripe.android;

/** The tests' side of the billing stand-in: a test alone may make its account take payments. */
public final class StripeAccount {
    private StripeAccount() {
    }

    public static void setPaid(boolean paid) {
        Stripe.paid = paid;
    }
}
