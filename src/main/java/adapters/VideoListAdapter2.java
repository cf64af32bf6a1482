/*
 * Reads its rows straight from the shared list MainAppData.appHelper.videos and keeps no copy.
 * Whoever changes that list must call refresh or reloadList for the rows to follow. Each bind
 * wires a tap that stores the video as appHelper.currentVideo. The tap then either plays the video
 * through VideoListListener or, while the popup player is showing, asks BaseActivity for the
 * overlay permission. refresh also switches MainVideosFragment's static views between the list and
 * the empty text.
 */
package adapters;

import app.handlers.BaseActivity;
import listeners.VideoListListener;
import videoui.MainVideosFragment;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

/**
 * Lists every video of the library (MainAppData.appHelper.videos) on the main screen's Videos page.
 * A tap plays the video through the listener; the row menu is handled by VideoMenuListener.
 */
public class VideoListAdapter2 extends RecyclerView.Adapter<VideoListAdapter2.VideoViewHolder> {
    public static boolean flag;
    public static boolean fromFolder;
    public Activity activity;
    public VideoListListener listener;

    public VideoListAdapter2(Activity activity, VideoListListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows and refresh shows the empty
        // text.
        return MainAppData.appHelper.videos == null ? 0 : MainAppData.appHelper.videos.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_view, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // position indexes the shared list directly, so the row order is exactly the list's order.
        VideoModel video = MainAppData.appHelper.videos.get(position);
        holder.titleText.setText(video.getStrTitleVideo());
        holder.durationText.setText(video.getStrDurations());
        // The file path is Glide's source for the thumbnail, and R.drawable.plasce shows until it
        // loads.
        Glide.with(activity.getApplicationContext()).load(video.getStrPath()).placeholder(R.drawable.plasce).into(holder.thumbnail);
        // A missing resolution prints as 0x0, so the line reads "0x0 | " followed by the size
        // text.
        holder.pathText.setText((video.getStrResolutions() == null ? "0x0" : video.getStrResolutions()) + " | " + video.getStrFileSize());
        holder.itemView.setOnClickListener(v -> {
            // currentVideo is set before the branch, so it is updated even when the permission
            // request is taken instead of playback.
            MainAppData.appHelper.currentVideo = video;
            if (!MainAppData.appHelper.isPopupShowing()) {
                // The position passed is the one captured at bind time, not the holder's current
                // position.
                listener.onVideoClick(position);
            } else {
                ((BaseActivity) activity).requestOverlayPermission(activity, true);
            }
        });
        holder.optionButton.setOnClickListener(view -> {
            // A new menu is built on every tap, anchored on the option button.
            PopupMenu optionsMenu = new PopupMenu(activity, view);
            optionsMenu.inflate(R.menu.all_video_option);
            // The menu listener receives this adapter, the video and the bound position, so its
            // actions can reach the adapter as well as the row.
            optionsMenu.setOnMenuItemClickListener(new VideoMenuListener(VideoListAdapter2.this, video, position));
            // Rename is offered only below Android 11; lock is hidden on every version.
            optionsMenu.getMenu().findItem(R.id.action_rename).setVisible(Build.VERSION.SDK_INT < Build.VERSION_CODES.R);
            optionsMenu.getMenu().findItem(R.id.action_lock).setVisible(false);
            optionsMenu.show();
        });
    }

    /** Rebinds the list and shows the empty text when there are no videos. */
    public void refresh() {
        // The static fragment views are touched only when both exist; otherwise refresh only
        // rebinds.
        if (MainVideosFragment.recyclerView != null && MainVideosFragment.emptyText != null) {
            boolean empty = getItemCount() == 0;
            MainVideosFragment.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            MainVideosFragment.emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        // The rebind runs in every case, after the visibility switch.
        notifyDataSetChanged();
    }

    /**
     * Same as refresh.
     */
    public void reloadList() {
        refresh();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, durationText, pathText;
        public ImageView thumbnail, optionButton;

        /**
         * Looks up the row's five views once per holder, by the ids of R.layout.item_video_view.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            pathText = itemView.findViewById(R.id.tvVideoPath);
            titleText = itemView.findViewById(R.id.tvVideoSearchTitle);
            thumbnail = itemView.findViewById(R.id.imageView);
            durationText = itemView.findViewById(R.id.tvVideoSearchDuration);
            optionButton = itemView.findViewById(R.id.imgViewOption);
        }
    }
}
