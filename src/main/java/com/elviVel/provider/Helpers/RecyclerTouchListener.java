/*
 * Feeds each touch the list sees to a gesture detector without consuming it, so scrolling and
 * child clicks still work. The detector turns a tap, or a fling that is mostly horizontal, into a
 * listener call for the row under the touch.
 */
package com.elviVel.provider.Helpers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Tells a list's listener of a tap on a row and of a left or right swipe, with the row's position (-1 where none). */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;

    public interface OnTouchActionListener {
        void onClick(View view, int position);

        void onRightSwipe(View view, int position);

        void onLeftSwipe(View view, int position);
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final OnTouchActionListener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A tap on empty space still calls onClick, with a null view and NO_POSITION (-1).
                listener.onClick(child, position(child));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Ignores flings that have no start event or that are at least as vertical as
                // horizontal. For example, dx 120 and dy 40 is a swipe, while dx 40 and dy 120 is
                // not.
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) <= Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // The row is taken from where the fling started, not where it ended.
                View child = recyclerView.findChildViewUnder(e1.getX(), e1.getY());
                if (e2.getX() > e1.getX()) {
                    listener.onRightSwipe(child, position(child));
                } else {
                    listener.onLeftSwipe(child, position(child));
                }
                return true;
            }

            private int position(View child) {
                // Callers must treat -1 as "no row" before indexing their data.
                return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false never takes the gesture away from the list, so onTouchEvent below is
        // never given events.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
