/*
 * Handles a tap on a VideoAdapter row. Every tap first records the adapter's list as the playlist
 * and the tapped video as the current video. Outside selection mode (the shared isLoading flag is
 * false), it asks the listener to play the position unless a popup is showing. In selection mode
 * it toggles the video's selected flag and highlight, then calls onPermissionsReady so the
 * activity can refresh.
 */
package adapters;

import app.handlers.BaseActivity;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

public class VideoClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final VideoModel video;
    public final int position;
    public final VideoAdapter.VideoViewHolder holder;

    public VideoClickListener(VideoAdapter adapter, VideoModel video, int position, VideoAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.video = video;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View v) {
        // Ignore repeated taps for a short moment
        v.setClickable(false);
        // The view is re-enabled 1500 ms later, so a second tap within that window never reaches
        // this listener.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        }, 1500);
        MainAppData.appHelper.playlist = adapter.videos;
        MainAppData.appHelper.currentVideo = video;
        if (!MainAppData.appHelper.isLoading) {
            if (!MainAppData.appHelper.isPopupShowing()) {
                adapter.listener.onVideoClick(position);
            } else {
                Activity activity = adapter.activity;
            }
        } else {
            // The long-click flag is still true on the tap that ends a long press, and the
            // long-press handler has already toggled the selection, so that tap is skipped.
            if (adapter.videos.size() >= position && position >= 0 && !adapter.videos.get(position).isLongClick()) {
                video.setIfSelected(!video.isIfSelected());
                holder.itemView.setBackgroundColor(video.isIfSelected() ? ContextCompat.getColor(adapter.activity, R.color.multiselected) : Color.TRANSPARENT);
                if (adapter.activity instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) adapter.activity;
                    activity.onPermissionsReady();
                }
            }
        }
        try {
            // Cleared after every tap, so only the first tap after a long press is skipped.
            video.setLongClick(false);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
