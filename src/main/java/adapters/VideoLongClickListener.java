/*
 * Long-press handler for VideoAdapter rows that starts or extends multi-selection, but only when
 * the adapter's activity is FoldVideoActivity. It sets the shared isLoading flag, which
 * VideoClickListener reads as selection mode. It also sets the video's long-click flag so the tap
 * ending the press does not toggle again. Then it flips the selection and highlight and calls
 * onPermissionsReady on the activity.
 */
package adapters;

import app.handlers.BaseActivity;

import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.FoldVideoActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

public class VideoLongClickListener implements View.OnLongClickListener {
    public final VideoAdapter adapter;
    public final VideoModel video;
    public final VideoAdapter.VideoViewHolder holder;

    public VideoLongClickListener(VideoAdapter adapter, VideoModel video, VideoAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.video = video;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.activity instanceof FoldVideoActivity) {
            MainAppData.appHelper.isLoading = true;
            video.setLongClick(true);
            // Toggles rather than sets, so long-pressing a video that is already selected
            // deselects it.
            video.setIfSelected(!video.isIfSelected());
            holder.itemView.setBackgroundColor(video.isIfSelected() ? ContextCompat.getColor(adapter.activity, R.color.multiselected) : Color.TRANSPARENT);

            if (adapter.activity instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) adapter.activity;
                activity.onPermissionsReady();
            }
        }
        // Returning false leaves the press unconsumed, so releasing the finger can still arrive as
        // a click.
        return false;
    }
}
