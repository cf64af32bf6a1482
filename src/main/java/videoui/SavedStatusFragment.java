/*
 * Builds a grid of the files in AppConstants.imagesFolderPath, newest first, and keeps that list
 * in the static savedStatuses. loadStatuses rescans the folder and attaches a fresh adapter on
 * every call. It runs when the view is created, when the page becomes visible, on each local
 * "TAG_REFRESH1" broadcast, and on resume once SavedStatusActivity has flagged a deletion or a
 * pending removal.
 */
package videoui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.SavedStatusActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.SavedStatusModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import adapters.SavedStatusAdapter;

import config.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * WrongConstant is suppressed because setVisibility below receives the raw values 0 and 8.
 */
@SuppressLint("WrongConstant")
public class SavedStatusFragment extends Fragment
{
    public static TextView emptyText;
    /**
     * Replaced by a new list on each load, so any holder of the old reference keeps the stale one.
     */
    public static ArrayList<SavedStatusModel> savedStatuses;
    public RecyclerView recyclerView;
    public SavedStatusAdapter adapter;
    public RefreshReceiver refreshReceiver;

    @SuppressLint("StaticFieldLeak")
    public void loadStatuses() {
        SavedStatusFragment.savedStatuses = new ArrayList<>();
        File file = new File(AppConstants.imagesFolderPath);
        if (file.exists()) {
            // The path must be a readable directory; otherwise listFiles returns null and sorting
            // would throw, so null is taken as an empty folder.
            File[] listFiles = file.listFiles();
            if (listFiles == null) {
                listFiles = new File[0];
            }
            final String[] str = {""};
            // LASTMODIFIED_REVERSE puts the most recently modified file first.
            Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (int i = 0; i < listFiles.length; i++) {
                // Plain concatenation, so imagesFolderPath must end with a path separator for this
                // to name the file.
                str[0] = AppConstants.imagesFolderPath + listFiles[i].getName();
                savedStatuses.add(new SavedStatusModel(str[0], listFiles[i].getName(), 0));
            }
            // 0 is View.VISIBLE and 8 is View.GONE.
            if (savedStatuses.toArray().length <= 0) {
                emptyText.setVisibility(0);
                emptyText.setText("Image List Empty.....");
            } else {
                emptyText.setVisibility(8);
            }
            // Each load attaches a new adapter over the rebuilt list and a 3-column grid; the
            // adapter field is a separate object.
            recyclerView.setAdapter(new SavedStatusAdapter(getActivity(), getActivity(), savedStatuses));
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            return;
        }
        // When the folder is missing only the empty message changes, and any adapter from an
        // earlier load stays attached.
        emptyText.setVisibility(0);
        emptyText.setText("Image List Empty.....");
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_video, container, false);
        recyclerView = view.findViewById(R.id.recyclerViewSaveImage);
        emptyText = view.findViewById(R.id.tvSaveImageFrag);
        recyclerView.setHasFixedSize(true);
        adapter = new SavedStatusAdapter(getContext());
        loadStatuses();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so one deletion causes one reload.
        if (SavedStatusActivity.itemDeleted) {
            SavedStatusActivity.itemDeleted = false;
            loadStatuses();
        }
        // Removes the entry only when lastScrollPosition is a valid index: 2 with 5 entries
        // qualifies, 5 with 5 does not. loadStatuses then rebuilds the whole list from disk.
        if (SavedStatusActivity.refreshPending && SavedStatusActivity.lastScrollPosition != -1 && savedStatuses != null && savedStatuses.size() > 0 && SavedStatusActivity.lastScrollPosition < savedStatuses.size()) {
            SavedStatusActivity.refreshPending = false;
            int i = SavedStatusActivity.lastScrollPosition;
            savedStatuses.remove(SavedStatusActivity.lastScrollPosition);
            // notifies the adapter's observers that the data changed
            adapter.notifyDataSetChanged();
            loadStatuses();
        }
        // The null check keeps repeated resumes from registering a second receiver.
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver();
            // One receiver for "TAG_REFRESH1" stays registered until onDestroy; each such broadcast
            // reloads the list.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, new IntentFilter("TAG_REFRESH1"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can run before onCreateView, while recyclerView is still null; the catch prints any
        // exception instead of letting it propagate.
        if (isVisibleToUser) {
            try {
                loadStatuses();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An inner class, so each broadcast reloads the enclosing fragment's list;
     * LocalBroadcastManager delivers on the main thread, where the views may be touched.
     */
    public class RefreshReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {

            loadStatuses();
        }
    }
}
