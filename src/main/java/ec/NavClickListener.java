package ec;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PrivateAct;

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
