/*
 * MaterialEditText that swaps its font for the typeface from FontManager.getHelvecticaThin,
 * keeping the style set by android:textStyle. XML inflation goes through the constructors that
 * read the attribute, the code-only constructor always uses Typeface.NORMAL, and all three skip
 * the font step when drawn in a layout editor preview.
 */
package com.elviVel.provider.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.rengwuxian.materialedittext.MaterialEditText;

public class CustomEditText extends MaterialEditText {

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            // The "0x" prefix is removed and the rest parsed as decimal, so "0x3" yields 3
            // (Typeface.BOLD_ITALIC).
            String fontStyleSet = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
            if (null != fontStyleSet) {
                init(context, Integer.parseInt(fontStyleSet.replace("0x", "")));
            } else {
                // With no textStyle attribute, the thin font is applied in normal style.
                init(context, Typeface.NORMAL);
            }
        }
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            String fontStyleSet = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
            if (null != fontStyleSet) {
                init(context, Integer.parseInt(fontStyleSet.replace("0x", "")));
            } else {
                init(context, Typeface.NORMAL);
            }
        }
    }

    public CustomEditText(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, Typeface.NORMAL);
        }
    }

    private void init(Context context, int fontStyle) {
        Typeface typeface = FontManager.getHelvecticaThin(context);
        setTypeface(typeface, fontStyle);
    }
}
