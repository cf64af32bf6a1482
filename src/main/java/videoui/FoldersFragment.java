/*
 * Shows the shared folder list (MainAppData.appHelper.folders) in a vertical list and keeps its
 * view, adapter and last built instance in static fields. onCreateView publishes instance so the
 * video fragments can call refreshFolders after they change the library. refreshFolders does not
 * redraw at once: it posts the work one second later, then toggles between the list and emptyText
 * by whether any folders remain.
 */
package videoui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.FolderModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.VideoViewChange.LinearManager;

import adapters.FolderListAdapter;

import config.AppConstants;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class FoldersFragment extends BaseFragment
{
    public static RecyclerView recyclerView;
    public static FolderListAdapter folderAdapter;
    public static boolean loaded = false;
    public static TextView emptyText;

    /**
     * Null until the first onCreateView; callers such as the video fragments' refreshVideos need
     * it set.
     */
    public static FoldersFragment instance;

    public void refreshFolders() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread. The runnable reads the static fields when it runs
        // 1000 ms later, not when it is posted.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public final void run()
            {
                FolderListAdapter folderListAdapter1 = folderAdapter;
                int size = MainAppData.appHelper.folders.size();
                ArrayList<FolderModel> folders = MainAppData.appHelper.folders;
                folderListAdapter1.updateEmptyState();
                // No folders hides the list and shows emptyText; one or more folders shows the
                // list.
                if (MainAppData.appHelper.folders.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                }
                // notifies the adapter's observers that the data changed
                folderAdapter.notifyDataSetChanged();
            }
        }, 1000);

    }


    @NonNull
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_folder, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyText = view.findViewById(R.id.tvFolderList);
        // Published before refreshFolders runs, so other fragments can reach this one from then
        // on.
        instance= (FoldersFragment.this);
        folderAdapter = new FolderListAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearManager(getActivity()));
        recyclerView.setAdapter(folderAdapter);
        folderAdapter.notifyDataSetChanged();
        refreshFolders();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers the rebuild, which runs onCreateView again and so
        // schedules a fresh delayed refresh.
        if (isVisibleToUser) {
            // detach and re-attach this fragment so that its view is rebuilt
            FragmentManager fm = getParentFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.detach(this);
            transaction.attach(this);
            transaction.commit();
            String appName = AppConstants.appName;
        }
    }
}
