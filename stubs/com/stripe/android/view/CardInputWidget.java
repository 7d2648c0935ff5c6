// Stand-in for Stripe's Android SDK (com.stripe.android.view.CardInputWidget): the fields a card is typed into.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.CardParams;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Card number, expiry (MM/YY), CVC and postal code, in this order, in one row. */
public class CardInputWidget extends LinearLayout {
    private static final Pattern EXPIRY = Pattern.compile("(\\d\\d)/(\\d\\d)");
    private final EditText number, expiry, cvc, postalCode;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        number = field("Card number", InputType.TYPE_CLASS_NUMBER, 3);
        expiry = field("MM/YY", InputType.TYPE_CLASS_DATETIME, 2);
        cvc = field("CVC", InputType.TYPE_CLASS_NUMBER, 1);
        postalCode = field("Postal code", InputType.TYPE_CLASS_TEXT, 2);
    }

    private EditText field(String hint, int inputType, float weight) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    public void setPostalCodeEnabled(boolean enabled) {
        postalCode.setVisibility(enabled ? VISIBLE : GONE);
    }

    /** The card typed in, or null while it is incomplete or not valid (number check digit, expiry, CVC). */
    public CardParams getCardParams() {
        String digits = number.getText().toString().replace(" ", "");
        Matcher date = EXPIRY.matcher(expiry.getText().toString().trim());
        String code = cvc.getText().toString().trim();
        if (!digits.matches("\\d{13,19}") || !luhn(digits) || !date.matches() || !code.matches("\\d{3,4}")
                || postalCode.getVisibility() == VISIBLE && postalCode.getText().toString().trim().isEmpty()) {
            return null;
        }
        int month = Integer.parseInt(date.group(1));
        int year = 2000 + Integer.parseInt(date.group(2));
        Calendar now = Calendar.getInstance();
        if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            return null;
        }
        return new CardParams(digits, month, year, code);
    }

    /** The Luhn check every card number passes. */
    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }
}
