/*
 * currentPosition is read at tap time, so one listener follows whichever page is showing.
 */
package listener;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act.Video_Player;

import model.VideoItem;

/**
 * Save button of Video_Player: saves the visible status video as "<title>.mp4" (saveVideo checks
 * that name in Download/<appName>/Video/ and copies from the page's downloadUrl).
 */
public class DownClickListener implements View.OnClickListener {
    public final Video_Player activity;

    public DownClickListener(Video_Player activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A position outside the list, for example one left over after the list changed, makes the
        // tap do nothing.
        if (activity.currentPosition < 0 || activity.currentPosition >= activity.videoList.size()) {
            return;
        }
        VideoItem item = activity.videoList.get(activity.currentPosition);
        activity.saveVideo(item.title + ".mp4");
    }
}
