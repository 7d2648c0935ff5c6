package com.elviVel.provider.CustomViews;

import android.content.Context;
import android.graphics.Typeface;

/** The typeface of the app's custom text views, loaded once from assets. */
public final class FontManager {
    private static Typeface helvecticaThin;

    private FontManager() {
    }

    public static Typeface getHelvecticaThin(Context context) {
        if (helvecticaThin == null) {
            helvecticaThin = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaThin.ttf");
        }
        return helvecticaThin;
    }
}
