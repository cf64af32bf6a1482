/*
 * Shows the videos of the shared library (MainAppData.appHelper) in a RecyclerView whose view
 * references sit in static fields, so the last built view wins. onCreateView picks a grid or list
 * layout from orientation and grid mode, builds the adapter with this fragment as its listener,
 * then calls refreshVideos, which redraws differently for each host activity. A video click fills
 * PlaybackQueue and the shared position, then opens VideoPlayerActivity through resultLauncher,
 * and a RESULT_OK return restarts MainActivity through initStartup. Removals and returns to the
 * main screen go to the VideoRefreshListener.
 */
package videoui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.FoldVideoActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.VideoPlayerActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.VideoSearchAct;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.VideoViewChange.LayoutGrid;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.VideoViewChange.LinearManager;

import adapters.VideoListAdapter;

import analytics.Analytics;

import config.AppConstants;
import config.VideoLibrary;

import listeners.VideoListListener;

import playback.PlaybackQueue;

import settings.AppSettings;

import java.util.ArrayList;
import java.util.Objects;

public class FoldVideosFragment extends BaseFragment implements VideoListListener {
    /**
     * Static, so every instance shares it; each onCreateView overwrites it, and refreshVideos acts
     * on whichever view was built last.
     */
    public static RecyclerView recyclerView;
    /**
     * Null when built by the no-argument constructor; onMainReturn and onItemRemoved call it
     * without a check, so it must be set before either runs.
     */
    public final VideoRefreshListener listener;
    public VideoListAdapter adapter;
    public static TextView emptyText;

    public FoldVideosFragment(VideoRefreshListener listener) {
        this.listener = listener;
    }

    /** For the FragmentManager restoring the screen; FoldVideoActivity.onCreate replaces it at once. */
    public FoldVideosFragment() {
        this((VideoRefreshListener) null);
    }

    @Override
    public void onMainReturn() {
        listener.refresh();
    }

    /**
     * Registered in a field initializer, so before the fragment is created, as the Activity Result
     * API requires. Only RESULT_OK triggers the restart, and that needs MainActivity.callback to
     * hold a MainActivity.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(@NonNull ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                MainActivity mainActivity = (MainActivity) MainActivity.callback;
                mainActivity.initStartup();
            }
        }
    });

    @Override
    public void onRefresh() {
        refreshVideos();
    }

    /**
     * The host activity picks the path: MainActivity reloads everything itself, FoldVideoActivity
     * re-points the list at the open folder, and VideoSearchAct or any other host changes nothing.
     */
    public void refreshVideos() {
        if (getActivity() instanceof MainActivity) {
            MainActivity.instance.loadVideos();
        } else if (getActivity() instanceof FoldVideoActivity) {
            VideoLibrary model = MainAppData.appHelper;
            // allVideos becomes the open folder's list, so a later onVideoClick queues only this
            // folder's videos.
            model.allVideos = model.currentFolder.getArrayList();
            ArrayList<VideoModel> videos = MainAppData.appHelper.allVideos;
            adapter.updateEmptyState();
            int arraylistSize1 = MainAppData.appHelper.allVideos.size();
            recyclerView.setAdapter(adapter);
            // notifies the adapter's observers that the data changed
            adapter.notifyDataSetChanged();
            // Needs FoldersFragment.instance, which is set only in FoldersFragment.onCreateView;
            // the folder list then redraws one second later.
            FoldersFragment.instance.refreshFolders();
            int arraylistSize = MainAppData.appHelper.allVideos.size();
            // An empty folder hides the list and shows emptyText; any video shows the list and
            // hides the text.
            if (MainAppData.appHelper.allVideos.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
        } else if (getActivity() instanceof VideoSearchAct) {

        }
    }


    @Override
    public void onItemRemoved(int position) {
        listener.refresh();
    }

    @Override
    public void onListUpdated() {
    }

    @Override
    public void onVideoClick(int position) {
        // The queue holds the same list object, not a copy. The clicked index travels through the
        // shared videoPosition field, not the intent.
        PlaybackQueue.videos = MainAppData.appHelper.allVideos;
        AppConstants.videoPosition = position;
        Analytics.log("PlayerArrayList.videosnew----").append(PlaybackQueue.videos).toString();
        int sortClickMode = AppConstants.videoPosition;

        // Launching through resultLauncher rather than startActivity is what routes the player's
        // RESULT_OK back to initStartup.
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        resultLauncher.launch(intent, null);
    }

    /**
     * Results from resultLauncher reach its callback, not this method; here only request code 1111
     * with RESULT_OK triggers a refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == android.app.Activity.RESULT_OK) {
            refreshVideos();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_videos, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyText = view.findViewById(R.id.tvVideo);
        int orientation = getResources().getConfiguration().orientation;

        // Only MainActivity and FoldVideoActivity hosts get a layout manager, and for them
        // TOGGLE_ALBUM_GRID is reset to false each time the view is built. requireNonNull throws
        // if settings returns null.
        if (getActivity() instanceof MainActivity || (getActivity() instanceof FoldVideoActivity)) {
            Objects.requireNonNull(AppSettings.settings(getActivity()));
            SharedPreferences.Editor editor = AppSettings.prefs.edit();
            editor.putBoolean("TOGGLE_ALBUM_GRID", false);
            editor.apply();
            // Grid columns follow orientation, 4 in landscape and 2 in portrait, while list mode
            // uses a vertical LinearManager. Any other orientation value leaves no layout manager
            // set.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (AppSettings.settings(getActivity()).isGridMode()) {
                    recyclerView.setLayoutManager(new LayoutGrid(getActivity(), 4));
                } else {
                    recyclerView.setLayoutManager(new LinearManager(getActivity(), RecyclerView.VERTICAL, false));
                }
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (AppSettings.settings(getActivity()).isGridMode()) {
                    recyclerView.setLayoutManager(new LayoutGrid(getActivity(), 2));
                } else {
                    recyclerView.setLayoutManager(new LinearManager(getActivity(), RecyclerView.VERTICAL, false));
                }
            }
        }
        adapter = new VideoListAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);

        // Comes last because it uses adapter, recyclerView and emptyText, all set just above.
        refreshVideos();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers the rebuild, which runs onCreateView again, so the layout
        // choice and refreshVideos are redone.
        if (isVisibleToUser) {
            // detach and re-attach this fragment so that its view is rebuilt
            FragmentManager fm = getParentFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.detach(this);
            transaction.attach(this);
            transaction.commit();
        }
    }

    /**
     * Supplied by the host; called when an item is removed and when returning to the main screen.
     */
    public interface VideoRefreshListener {
        void refresh();
    }
}
