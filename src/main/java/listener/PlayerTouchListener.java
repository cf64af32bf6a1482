/*
 * The activity's shared player and currentHolder are used instead of a page's own, so the tap acts
 * on whichever page is current.
 */
package listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act.Video_Player;

/**
 * A tap on the playing video of Video_Player pauses or resumes it, like the play/pause button.
 */
public class PlayerTouchListener implements View.OnTouchListener {
    public final Video_Player activity;

    public PlayerTouchListener(Video_Player activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the finger lift toggles, once per tap; the down and move events of the same gesture
        // do nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && activity.player != null && activity.currentHolder != null) {
            boolean play = !activity.player.getPlayWhenReady();
            activity.player.setPlayWhenReady(play);
            activity.currentHolder.playbackButton.setImageResource(play ? R.drawable.pause : R.drawable.img_play);
        }
        // Returning true consumes every event, so the view's own touch handling never runs.
        return true;
    }
}
