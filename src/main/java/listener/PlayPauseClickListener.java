/*
 * Each listener uses its own holder's PlayerView player, so a page's button controls only that
 * page.
 */
package listener;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act.Video_Player;

/**
 * Play/pause button of a Video_Player page: toggles the page's player and the button's icon.
 */
public class PlayPauseClickListener implements View.OnClickListener {
    public final Video_Player.VideoAdapter adapter;
    public final Video_Player.VideoAdapter.ItemHolder holder;

    public PlayPauseClickListener(Video_Player.VideoAdapter adapter, Video_Player.VideoAdapter.ItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Player player = holder.playerView.getPlayer();
        // A page whose player is already detached ignores the tap.
        if (player == null) {
            return;
        }
        boolean play = !player.getPlayWhenReady();
        player.setPlayWhenReady(play);
        // The icon shows the next available action: pause while playing, play while paused.
        holder.playbackButton.setImageResource(play ? R.drawable.pause : R.drawable.img_play);
    }
}
