/*
 * The checked flag flips before the normal click handling runs, so a click listener already sees
 * the new state. The flag is then merged into the drawable state, so a selector drawable can style
 * it.
 */
package com.elviVel.provider.Helpers.CustomCheckButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.elviVel.provider.CustomViews.CustomButton;

/** A button that keeps a checked state, flips it on each click and shows it through android:state_checked. */
public class CheckableButton extends CustomButton implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;

    public CheckableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Skips the drawable refresh when the state is not changing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so that mergeDrawableStates has room to add state_checked to the
        // array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
