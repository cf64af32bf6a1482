/*
 * Adds nothing to LinearLayoutManager. The one-argument form gives a vertical list in normal
 * order; the other passes orientation and reverse order through.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.VideoViewChange;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The list layout of the app's video and folder lists. */
public class LinearManager extends LinearLayoutManager {
    public LinearManager(Context context) {
        super(context);
    }

    public LinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
