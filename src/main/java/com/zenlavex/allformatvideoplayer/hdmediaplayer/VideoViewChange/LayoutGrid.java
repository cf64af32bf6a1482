/*
 * Adds nothing to GridLayoutManager; spanCount sets how many columns the vertical grid has.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.VideoViewChange;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** The grid layout of the app's video lists. */
public class LayoutGrid extends GridLayoutManager {
    public LayoutGrid(Context context, int spanCount) {
        super(context, spanCount);
    }
}
