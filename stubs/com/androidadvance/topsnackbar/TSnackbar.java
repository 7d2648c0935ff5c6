// Stand-in for TopSnackbar (com.androidadvance:topsnackbar), written for this app; it hands on to material's Snackbar.
package com.androidadvance.topsnackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.lang.reflect.Field;

/**
 * A material {@link Snackbar} shown at the top of its parent. Its view is material's, so the
 * message TextView has material's id {@code snackbar_text} (the same value as the app's
 * {@code R.id.snackbar_text}, as all R classes are generated in one aapt run).
 */
public final class TSnackbar {

    public static final int LENGTH_LONG = BaseTransientBottomBar.LENGTH_LONG;

    private final Snackbar snackbar;

    private TSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        Snackbar snackbar = Snackbar.make(view, text, duration);
        // material's layout puts the bar at the bottom of the parent (a FrameLayout such as
        // android.R.id.content); put it at the top, and fade it in rather than slide it up
        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE);
        }
        return new TSnackbar(snackbar);
    }

    public TSnackbar setActionTextColor(int color) {
        snackbar.setActionTextColor(color);
        return this;
    }

    /**
     * Largest width of the bar's content in pixels; zero or less means no limit. material reads it
     * from the snackbar style (a limit only on sw600dp screens) into a private field of
     * SnackbarContentLayout and has no setter, so it is set there; if that fails, material's stays.
     */
    public TSnackbar setMaxWidth(int maxWidth) {
        View content = ((ViewGroup) snackbar.getView()).getChildAt(0);
        if (content instanceof SnackbarContentLayout) {
            try {
                Field field = SnackbarContentLayout.class.getDeclaredField("maxWidth");
                field.setAccessible(true);
                field.setInt(content, maxWidth);
                content.requestLayout();
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // keep material's limit
            }
        }
        return this;
    }

    public View getView() {
        return snackbar.getView();
    }

    public void show() {
        snackbar.show();
    }
}
