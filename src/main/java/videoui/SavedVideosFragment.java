/*
 * Lists saved .mp4 files from AppConstants.videosFolderPath in a three-column grid, most recently
 * modified first. onResume rebuilds savedVideos from disk each time the page becomes active, and
 * the inner adapter reads that same list for its count and binding. A tap copies the list into
 * PlaybackQueue.statusList, stores the tapped index in AppConstants.selectedPosition, and then
 * starts WhatsappPlayerActivity.
 */
package videoui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.WhatsappPlayerActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.SavedStatusModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act.WhatsappStatusActivity.StatusHolder;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import config.AppConstants;
import playback.PlaybackQueue;

/**
 * The "Videos" tab of the saved statuses: the status videos saved into Download/<appName>/Video/,
 * newest first. A tap plays them in WhatsappPlayerActivity from the tapped one.
 */
public class SavedVideosFragment extends Fragment {
    /**
     * Rebuilt by loadVideos; the adapter indexes into it directly.
     */
    public ArrayList<SavedStatusModel> savedVideos = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView emptyText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_video, container, false);
        recyclerView = view.findViewById(R.id.recyclerViewSaveImage);
        emptyText = view.findViewById(R.id.tvSaveImageFrag);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new SavedVideoAdapter());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadVideos();
    }

    public void loadVideos() {
        savedVideos.clear();
        // The extension match ignores case, so "CLIP.MP4" is listed. listFiles returns null when
        // the folder is missing or unreadable, which leaves the list empty.
        File[] files = new File(AppConstants.videosFolderPath).listFiles((dir, name) -> name.toLowerCase().endsWith(".mp4"));
        if (files != null) {
            // LASTMODIFIED_REVERSE puts the most recently changed file first.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : files) {
                savedVideos.add(new SavedStatusModel(file.getPath(), file.getName(), 1));
            }
        }
        // Rebinding the whole grid after the clear and reload keeps the adapter's count equal to
        // savedVideos.size.
        recyclerView.getAdapter().notifyDataSetChanged();
        emptyText.setText("Video List Empty.....");
        // The empty message shows only when no .mp4 file was found.
        emptyText.setVisibility(savedVideos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void play(int position) {
        // The queue gets a copy, so a later reload here does not change the list being played.
        PlaybackQueue.statusList = new ArrayList<>(savedVideos);
        AppConstants.selectedPosition = position;
        startActivity(new Intent(getActivity(), WhatsappPlayerActivity.class));
    }

    public class SavedVideoAdapter extends RecyclerView.Adapter<StatusHolder> {

        @NonNull
        @Override
        public StatusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            StatusHolder holder = new StatusHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whatsapp_status, parent, false));
            // The play badge shows and the save button hides for these items.
            holder.play.setVisibility(View.VISIBLE);
            holder.save.setVisibility(View.GONE);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull StatusHolder holder, int position) {
            SavedStatusModel video = savedVideos.get(position);
            Glide.with(SavedVideosFragment.this).load(video.getStatusFullPath()).into(holder.thumbnail);
            holder.name.setText(video.getName());
            // The position is read at tap time, so the tapped item is found even after the list
            // has moved.
            holder.itemView.setOnClickListener(v -> play(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return savedVideos.size();
        }
    }
}
