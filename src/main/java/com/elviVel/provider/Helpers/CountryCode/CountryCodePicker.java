package com.elviVel.provider.Helpers.CountryCode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * The chosen country: shows its name in the picker's language and gives its dial code.
 * CountryCodeDialog sets it; the listener hears of each choice.
 */
public class CountryCodePicker extends TextView {

    public enum Language {
        ENGLISH("en"), SINHALA("si");

        final String code;

        Language(String code) {
            this.code = code;
        }
    }

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    private Language language = Language.ENGLISH;
    private String regionCode;
    private OnCountryChangeListener onCountryChangeListener;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changeLanguage(Language language) {
        this.language = language;
        if (regionCode != null) {
            setText(countryName(regionCode));
        }
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        onCountryChangeListener = listener;
    }

    /** "+94" for Sri Lanka; "" before a country is chosen. */
    public String getSelectedCountryCodeWithPlus() {
        return regionCode == null ? "" : "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode);
    }

    /** The country's name in the picker's language, e.g. "Sri Lanka" for "LK". */
    String countryName(String region) {
        return new Locale("", region).getDisplayCountry(new Locale(language.code));
    }

    void selectCountry(String region) {
        regionCode = region;
        setText(countryName(region));
        if (onCountryChangeListener != null) {
            onCountryChangeListener.onCountrySelected();
        }
    }
}
