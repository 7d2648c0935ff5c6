/*
 * Mutes the sound by setting both channel volumes to zero in the prepared callback, which runs for
 * each video loaded into the view.
 */
package com.elviVel.provider.Helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** A video view that plays without sound. */
public class MutedVideoView extends VideoView {
    public MutedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(player -> player.setVolume(0f, 0f));
    }
}
