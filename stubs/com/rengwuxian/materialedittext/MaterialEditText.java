// Stand-in for MaterialEditText (com.rengwuxian.materialedittext:library), written for this app.
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An AppCompatEditText: the app only extends it (CustomEditText) and uses EditText's own members
 * (setError, setOnFocusChangeListener); no met_* attributes are used.
 */
public class MaterialEditText extends AppCompatEditText {

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
