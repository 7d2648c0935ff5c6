package com.elviVel.provider.CustomViews;

import android.graphics.Typeface;

import com.elviVel.provider.Activities.BaseActivity;

/** A typeface span for menu titles; the family name is kept for the framework's TypefaceSpan contract only. */
public class CustomTypefaceSpan extends BaseActivity.CustomTFSpan {
    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(typeface);
    }
}
