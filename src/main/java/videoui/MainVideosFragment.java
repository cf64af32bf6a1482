/*
 * Lists videos from the shared library (MainAppData.appHelper.videos) in a RecyclerView held in
 * static fields, and publishes the last built instance in instance. onCreateView chooses a grid or
 * list layout from orientation and grid mode, creates the adapter with this fragment as its
 * listener, then calls refreshVideos; onResume calls it again unless MainActivity.isBackPressed is
 * set. A video click fills PlaybackQueue and the shared position and opens VideoPlayerActivity
 * through resultLauncher, whose RESULT_OK return calls MainActivity.initStartup. List updates and
 * returns to the main screen reload videos through the listener.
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
import androidx.recyclerview.widget.LinearLayoutManager;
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

import adapters.VideoListAdapter2;

import analytics.Analytics;

import config.AppConstants;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import listeners.VideoListListener;

import playback.PlaybackQueue;

import settings.AppSettings;

import java.util.ArrayList;
import java.util.Objects;

public class MainVideosFragment extends BaseFragment implements VideoListListener {
    public static RecyclerView recyclerView;
    /**
     * Null when built by the no-argument constructor. onMainReturn and onListUpdated skip a null
     * listener but cast any other value to MainActivity, so a listener of another class throws
     * ClassCastException.
     */
    public MainVideosListener listener;
    public VideoListAdapter2 adapter;
    /**
     * The last instance whose view was built; set in onCreateView.
     */
    public static MainVideosFragment instance;
    public static TextView emptyText;

    /**
     * Declares no methods; a listener is only ever used by casting it to MainActivity.
     */
    public interface MainVideosListener {
    }

    public MainVideosFragment(MainVideosListener listener) {
        this.listener = listener;
    }

    /** For the FragmentManager restoring the page; MainActivity.onAttachFragment sets its listener. */
    public MainVideosFragment() {
        this((MainVideosListener) null);
    }

    /**
     * A removed item starts no reload from this fragment.
     */
    @Override
    public void onItemRemoved(int position) {

    }

    /**
     * Registered in a field initializer, so before the fragment is created, as the Activity Result
     * API requires. Only RESULT_OK triggers the restart, which needs MainActivity.callback to hold
     * a MainActivity.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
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

    @Override
    public void onMainReturn() {
        if (listener != null) {
            ((MainActivity) listener).loadVideos();
        }
    }

    /**
     * Redraws the list (MainActivity) or re-points it at the opened folder (FoldVideoActivity). It
     * needs adapter, recyclerView and emptyText already set by onCreateView.
     */
    public void refreshVideos() {
        // With a MainActivity host it notifies first and then calls adapter.refresh, and it
        // touches neither recyclerView nor emptyText. With VideoSearchAct or any other host it
        // changes nothing.
        if (getActivity() instanceof MainActivity) {
            adapter.notifyDataSetChanged();
            adapter.refresh();
        } else if (getActivity() instanceof FoldVideoActivity) {
            ArrayList<VideoModel> updatedVideos = MainAppData.appHelper.currentFolder.getArrayList();
            // videos becomes the open folder's list, so a later onVideoClick queues only this
            // folder's videos.
            MainAppData.appHelper.videos = updatedVideos;
            adapter.refresh();
            int arraylistSize = updatedVideos.size();
            recyclerView.setAdapter(adapter);
            // notifies the adapter's observers that the data changed
            adapter.notifyDataSetChanged();
            // Throws unless FoldersFragment has built its view, since instance is set only there;
            // the folder list redraws one second later.
            FoldersFragment.instance.refreshFolders();
            int arraylistupdated = MainAppData.appHelper.videos.size();

            // An empty folder hides the list and shows emptyText; any video shows the list and
            // hides the text.
            if (MainAppData.appHelper.videos.isEmpty()) {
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
    public void onVideoClick(int position) {
        // The queue holds the same list object, not a copy. The clicked index travels through the
        // shared videoPosition field, not the intent.
        PlaybackQueue.videos = MainAppData.appHelper.videos;
        AppConstants.videoPosition = position;
        Analytics.log("PlayerArrayList.videosnew----").append(PlaybackQueue.videos).toString();

        int currentPosition = AppConstants.videoPosition;
        // Launching through resultLauncher rather than startActivity is what routes the player's
        // RESULT_OK back to initStartup.
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        resultLauncher.launch(intent, null);
    }

    @Override
    public void onListUpdated() {
        if (listener != null) {
            ((MainActivity) listener).loadVideos();
        }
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
                    recyclerView.setLayoutManager(new LinearManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                }
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (AppSettings.settings(getActivity()).isGridMode()) {
                    recyclerView.setLayoutManager(new LayoutGrid(getActivity(), 2));
                } else {
                    recyclerView.setLayoutManager(new LinearManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                }
            }
        }
        adapter = new VideoListAdapter2(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // Published after the adapter is attached and just before refreshVideos, which needs the
        // adapter and the static views.
        instance = (MainVideosFragment.this);
        refreshVideos();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after the first onCreateView, so the list refreshes twice when
        // the fragment first appears; a set MainActivity.isBackPressed skips this second refresh.
        if (!MainActivity.isBackPressed) {
            refreshVideos();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers the rebuild, which runs onCreateView again and so redoes
        // the layout choice, instance and refreshVideos.
        if (isVisibleToUser) {
            // detach and re-attach this fragment so that its view is rebuilt
            FragmentManager fm = getParentFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.detach(this);
            transaction.attach(this);
            transaction.commit();
        }
    }
}
