/*
 * Shows a list of VideoModel items in a RecyclerView. Each row gets the title, the duration, a
 * Glide thumbnail loaded from the file path, the resolution and size, and a highlight when the
 * model is selected. Taps, long presses and the option button go to listener objects built with
 * this adapter and the row's model. The row layout depends on the screen: search rows hide the
 * option button, a grid item is used when the grid setting is on, and the list item otherwise.
 * replaceVideos swaps in a new list.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.VideoSearchAct;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import java.util.ArrayList;

import listeners.VideoListListener;
import settings.AppSettings;

public class VideoAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * Starts empty, so getItemCount is 0 until replaceVideos fills it.
     */
    public ArrayList<VideoModel> videos = new ArrayList();
    public VideoListListener listener;

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    public VideoAdapter(Activity activity2, VideoListListener videoClickListener) {
        this.activity = activity2;
        this.listener = videoClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) int i) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        VideoModel videoModel = this.videos.get(i);
        videoViewHolder.titleView.setText(videoModel.getStrTitleVideo());
        videoViewHolder.durationView.setText(videoModel.getStrDurations());
        Glide.with(this.activity.getApplicationContext()).load(videoModel.getStrPath()).into(videoViewHolder.thumbnailView);
        if (videoModel.getStrResolutions() == null) {
            // A missing resolution shows as "0x0 | " followed by the size.
            videoViewHolder.pathView.setText("0x0 | " + videoModel.getStrFileSize());
        } else {
            videoViewHolder.pathView.setText(videoModel.getStrResolutions() + " | " + videoModel.getStrFileSize());
        }
        // Color 0 is fully transparent, so a recycled row loses the highlight when it shows an
        // unselected model.
        videoViewHolder.itemView.setBackgroundColor(videoModel.isIfSelected() ? ContextCompat.getColor(this.activity, R.color.multiselected) : 0);
        videoViewHolder.itemView.setOnLongClickListener(new VideoLongClickListener(this, videoModel, videoViewHolder));
        // New listeners are made on every bind, so each one holds the model and position of the
        // row as it is bound now.
        videoViewHolder.itemView.setOnClickListener(new VideoClickListener(this, videoModel, i, videoViewHolder));
        videoViewHolder.optionView.setOnClickListener(new VideoOptionsMenuListener(this, videoModel));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        Activity activity2 = this.activity;
        if (activity2 instanceof VideoSearchAct) {
            // With a null parent, the root's layout parameters from the XML are not applied
            // against the RecyclerView.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_view, null);
            // No option button: its menu is the private folder's (Unlock, Rename ...).
            view.findViewById(R.id.imgViewOption).setVisibility(View.GONE);
        } else if (AppSettings.getInstance(activity2).isGridView()) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_video_item, null);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_view, null);
        }
        return new VideoViewHolder(view);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same root view that is passed to the base class.
         */
        public View itemView;
        public TextView pathView;
        public TextView titleView;
        public ImageView thumbnailView;
        public TextView durationView;
        public ImageView optionView;

        public VideoViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.pathView = (TextView) view.findViewById(R.id.tvVideoPath);
            this.titleView = (TextView) view.findViewById(R.id.tvVideoSearchTitle);
            this.thumbnailView = (ImageView) view.findViewById(R.id.imageView);
            this.durationView = (TextView) view.findViewById(R.id.tvVideoSearchDuration);
            this.optionView = (ImageView) view.findViewById(R.id.imgViewOption);
        }
    }

    public void replaceVideos(ArrayList<VideoModel> arrayList) {
        // A null list clears the adapter.
        if (arrayList == null) {
            arrayList = new ArrayList();
        }
        // The copy keeps the adapter's list apart from the caller's, so later adds or removes on
        // the caller's list do not change the rows.
        ArrayList arrayList2 = new ArrayList(arrayList);
        int size = this.videos.size();
        if (size != 0) {
            this.videos.clear();
            this.videos.addAll(arrayList2);
            // Example: 5 old rows and 3 new ones give a removal of 0 to 4, a full refresh, an
            // insertion of 0 to 2 and another full refresh.
            notifyItemRangeRemoved(0, size);
        } else {
            this.videos.addAll(arrayList2);
        }
        notifyDataSetChanged();
        int size2 = arrayList2.size();
        notifyItemRangeInserted(0, size2);
        notifyDataSetChanged();
    }
}
