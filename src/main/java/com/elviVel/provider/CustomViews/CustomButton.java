/*
 * Button that replaces its font with the typeface from FontManager.getHelvecticaThin while keeping
 * any bold or italic style given in XML. Each XML constructor reads android:textStyle, turns it
 * into a style number and passes it to init. The code-only constructor uses Typeface.NORMAL, and
 * in layout editor previews the font step is skipped.
 */
package com.elviVel.provider.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButton extends Button {

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            // The raw value has its "0x" prefix stripped and is parsed as decimal, so "0x1"
            // becomes 1 (Typeface.BOLD) and "0x2" becomes 2 (Typeface.ITALIC).
            String fontStyleSet = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
            if (null != fontStyleSet) {
                init(context, Integer.parseInt(fontStyleSet.replace("0x", "")));
            } else {
                init(context, Typeface.NORMAL);
            }
        }
    }

    public CustomButton(Context context, AttributeSet attrs) {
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

    public CustomButton(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, Typeface.NORMAL);
        }
    }

    private void init(Context context, int fontStyle) {
        Typeface typeface = FontManager.getHelvecticaThin(context);
        // Passing a style with the typeface makes TextView synthesize bold or italic when the
        // typeface itself lacks that style.
        setTypeface(typeface, fontStyle);
    }
}
