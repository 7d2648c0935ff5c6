// Stand-in for Stripe's Android SDK (com.stripe.android.model.CardParams): a card as it was typed in.
package com.stripe.android.model;

public class CardParams {
    private final String number;
    private final int expMonth;
    private final int expYear;
    private final String cvc;

    public CardParams(String number, int expMonth, int expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    /** The card number, under the name the SDK's Kotlin build gives its internal getter. */
    public String getNumber$stripe_release() {
        return number;
    }

    /** The holder's name: the card widget takes none. */
    public String getName() {
        return null;
    }
}
