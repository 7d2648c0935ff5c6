package com.elviVel.provider.Helpers.Creditcard.fields;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The card form the payment screen holds but leaves hidden: cards are typed into Stripe's widget. */
public class CreditCardModule extends LinearLayout {

    public CreditCardModule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
