package listener;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act.Video_Player;

import model.VideoItem;

/**
 * Save button of Video_Player: saves the visible status video (its source is the downloadUrl that
 * saveVideo copies from) as "<title>.mp4".
 */
public class DownClickListener implements View.OnClickListener {
    public final Video_Player activity;

    public DownClickListener(Video_Player activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.currentPosition < 0 || activity.currentPosition >= activity.videoList.size()) {
            return;
        }
        VideoItem item = activity.videoList.get(activity.currentPosition);
        activity.downloadUrl = item.path;
        activity.saveVideo(item.title + ".mp4");
    }
}
