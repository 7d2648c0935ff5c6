/*
 * TextView that draws in the typeface from FontManager.getHelvecticaThin, carrying over any
 * android:textStyle from XML as the style. The XML constructors parse that attribute and fall back
 * to Typeface.NORMAL when it is absent, while preview rendering skips the font change.
 */
package com.elviVel.provider.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			String fontStyleSet = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android", "textStyle");
			if (null != fontStyleSet) {
				// Stripping "0x" and parsing as decimal turns "0x1" into 1, which is
				// Typeface.BOLD.
				init(context, Integer.parseInt(fontStyleSet.replace("0x", "")));
			} else {
				init(context, Typeface.NORMAL);
			}
		}
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			String fontStyleSet = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android", "textStyle");
			if (null != fontStyleSet) {
				init(context, Integer.parseInt(fontStyleSet.replace("0x", "")));
			} else {
				init(context, Typeface.NORMAL);
			}
		}
	}

	public CustomTextView(Context context) {
		super(context);
		if (!isInEditMode()) {
			init(context, Typeface.NORMAL);
		}
	}

	/**
	 * Initialise view with specified typeface
	 */
	private void init(Context context, int fontStyle) {
		Typeface typeface = FontManager.getHelvecticaThin(context);
		// The style is applied on top of the thin typeface, with bold or italic synthesized if the
		// typeface lacks it.
		setTypeface(typeface, fontStyle);
	}

}
