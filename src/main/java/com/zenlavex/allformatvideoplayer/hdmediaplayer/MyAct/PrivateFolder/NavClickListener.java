/*
 * Sends the toolbar's up arrow to PrivateAct.onBackPressed, so any back handling PrivateAct
 * defines also applies to the arrow.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder;

import android.view.View;

/**
 * The private folder toolbar's up arrow: the same as the back key.
 */
public class NavClickListener implements View.OnClickListener {
    public final PrivateAct activity;

    public NavClickListener(PrivateAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
