/*
 * Shows the videos of the folder held in MainAppData.appHelper.currentFolder inside a
 * FoldVideosFragment, and runs a selection mode in which the chosen videos can be shared or
 * deleted. The shared flag MainAppData.appHelper.isLoading marks selection mode. It decides which
 * menu is inflated and whether back or up leaves selection or closes the screen. exitSelectionMode
 * clears that flag and every video's selected state. On Android 11 and later, deletes go through a
 * system confirmation sent with request code 1111, after which onActivityResult reloads the folder
 * through refreshLoader and onVideosLoaded stores the new list in the shared helper. When a reload
 * was requested, onDestroy posts message 1 to MainActivity.handler.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import app.handlers.BaseActivity;
import app.handlers.FoldVideoCallback;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PrivateAct;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.SplashOpenAds;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.yandex.metrica.YandexMetrica;

import adapters.DismissDialogListener;
import adapters.DeleteConfirmListener;
import adapters.VideoListAdapter;
import adapters.VideoListAdapter2;

import ads.InterstitialAds;

import config.AppConstants;

import dialogs.RateDialog;

import videoui.FoldVideosFragment;
import videoui.FoldersFragment;
import videoui.MainVideosFragment;

import analytics.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import loader.VideoLoader;

import pinlock.PinManager;

import com.afollestad.materialdialogs.MaterialDialog;

import utils.AppContext;
import settings.AppSettings;

/**
 * Passed as the listener to FoldVideosFragment at construction and to each FoldVideoCallback built
 * for a reload.
 */
public class FoldVideoActivity extends BaseActivity implements FoldVideosFragment.VideoRefreshListener {
    /**
     * Read from the "pos" intent extra in onCreate, defaulting to 0 when the extra is absent.
     */
    public int position = 0;
    public FoldVideosFragment videoFragment;
    public String folderName;
    /**
     * Static, so it outlives this instance; refresh and a confirmed delete set it, and onDestroy
     * consumes it to notify MainActivity once.
     */
    public static boolean refreshPending = false;
    public VideoLoader refreshLoader;
    public VideoLoader videoLoader;

    /**
     * Fetched in onResume; the private folder action reads its pinStore, so that action relies on
     * onResume having run first.
     */
    public PinManager lockManager;
    /** Registered in onResume and unregistered in onPause. */
    public RefreshReceiver refreshReceiver;

    /**
     * Outside selection mode, up closes the activity; inside it, up only leaves selection and
     * keeps the screen open. Both paths report the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (!MainAppData.appHelper.isLoading) {
            finish();
            return true;
        } else {
            exitSelectionMode();
            return true;
        }
    }

    /**
     * Recounts the selected videos in the shared list. Zero leaves selection mode; otherwise the
     * toolbar shows the count, e.g. three selected gives "3 " followed by the vbideo string.
     */
    @Override
    public void onPermissionsReady() {
        int count = 0;
        if (videoFragment != null) {


            // The count stays 0 when the adapter is missing or the list is null or empty, which
            // then exits selection mode.
            if (videoFragment.adapter != null && MainAppData.appHelper.allVideos != null && MainAppData.appHelper.allVideos.size() != 0) {
                for (VideoModel videoItem : MainAppData.appHelper.allVideos) {
                    if (videoItem.isIfSelected())
                        count++;
                }
            }


            if (count == 0)
                exitSelectionMode();
            else if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(count + " " + getString(R.string.vbideo));

        }

    }

    /**
     * Stores the reloaded list both as the shared allVideos and on the current folder, and sets
     * isRefreshing; nothing is stored while videoFragment is null.
     */
    @Override
    public void onVideosLoaded(ArrayList<VideoModel> videoList2) {
        videoList2.size();
        if (videoFragment != null) {
            MainAppData.appHelper.allVideos = videoList2;

            Analytics.builderLog("VPVideoItemArrayList ===  ").append(MainAppData.appHelper.allVideos).toString();
            MainAppData.appHelper.currentFolder.setArrayList(videoList2);
            MainAppData.appHelper.isRefreshing = true;
            // The folder list's adapter is reached through a static field on FoldersFragment and
            // asked to update its empty state.
            FoldersFragment.folderAdapter.updateEmptyState();
        }
    }

    /**
     * Restores the folder name as the title and calls invalidateOptionsMenu, so
     * onPrepareOptionsMenu inflates the normal menu again now that isLoading is false.
     */
    public final void exitSelectionMode() {
        MainAppData.appHelper.isLoading = false;
        String folderTitle = MainAppData.appHelper.currentFolder.getStrFolderName();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(folderTitle);
        }
        invalidateOptionsMenu();

        if (videoFragment != null) {
            // Each video's selected flag is reset, so a later recount in onPermissionsReady starts
            // from zero.
            for (VideoModel videoItem : MainAppData.appHelper.allVideos) {
                videoItem.setIfSelected(false);
            }
            MainAppData.appHelper.allVideos.size();
            videoFragment.adapter.updateEmptyState();

        }

    }

    /**
     * Marks a reload as pending even without storage permission, so onDestroy still notifies
     * MainActivity; the load itself runs only with permission and reports back through
     * FoldVideoCallback.
     */
    @Override
    public void refresh() {
        refreshPending = true;
        if (SplashOpenAds.hasStoragePermission()) {
            refreshLoader.load(new FoldVideoCallback(this));
        }
    }

    /**
     * Handles the system delete confirmation started with code 1111 in onOptionsItemSelected;
     * other codes, or a result other than RESULT_OK, change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RecyclerView recyclerView = MainVideosFragment.recyclerView;
        switch (requestCode) {
            case 1111:
                if (resultCode == RESULT_OK) {
                    Analytics.logScreenEvent(MainAppData.analytics, "DeleteItem", "DeleteItem");
                    refreshPending = true;
                    MainAppData.appHelper.isRefreshing = true;
                    MainActivity.isBackPressed = false;
                    Toast.makeText(FoldVideoActivity.this, "Delete Successfully", Toast.LENGTH_SHORT).show();
                    // Leaves selection mode before starting the reload; the reloaded list arrives
                    // later in onVideosLoaded.
                    exitSelectionMode();
                    if (SplashOpenAds.hasStoragePermission()) {
                        refreshLoader.load(new FoldVideoCallback(FoldVideoActivity.this));
                    }
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fold_video);
        // Reset because the field is static and may still be true from an earlier instance of this
        // screen.
        refreshPending = false;

        position = getIntent().getIntExtra("pos", 0);
        videoFragment = new FoldVideosFragment(this);


        AppSettings.init(this);

        // If homeCounter is 2, an interstitial is shown. Otherwise a rating dialog appears when
        // the stored SubmitClick count is below 2 and isFirstLaunch is still false. Setting
        // isFirstLaunch keeps the dialog from showing again while that static stays true.
        if (MainActivity.homeCounter != 2) {
            int submitClick = PreferenceManager.getDefaultSharedPreferences(FoldVideoActivity.this).getInt("SubmitClick", 0);
            if (submitClick < 2 && !MainActivity.isFirstLaunch) {
                RateDialog ratingDialog = new RateDialog(FoldVideoActivity.this);
                ratingDialog.show();
                MainActivity.isFirstLaunch = true;
            }
        } else {
            InterstitialAds.showInterstitial(FoldVideoActivity.this, "FolderVidAct_onCreate");
        }
        videoLoader = new VideoLoader(FoldVideoActivity.this);
        Analytics.builderLog("onCreate: ---videoLoader---").append(videoLoader).toString();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, videoFragment, "VideoFragment")
                .commit();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The title is left unchanged when there is no current folder or it has no name.
        if (MainAppData.appHelper.currentFolder != null && MainAppData.appHelper.currentFolder.getStrFolderName() != null) {
            folderName = MainAppData.appHelper.currentFolder.getStrFolderName();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(folderName);
            }
        }
        MainAppData.analytics.logEvent("FolderVidAct_onCreate", new Bundle());
        YandexMetrica.reportEvent("FolderVidAct_onCreate");

        // Must exist before refresh() or a delete result reloads the folder with it.
        refreshLoader = new VideoLoader(this);

    }

    /**
     * Selection mode gets multi_option and the normal state gets folder_vide_menu;
     * onPrepareOptionsMenu repeats the same choice whenever the menu is invalidated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!MainAppData.appHelper.isLoading) {
            getMenuInflater().inflate(R.menu.folder_vide_menu, menu);
            return true;
        }
        getMenuInflater().inflate(R.menu.multi_option, menu);
        return true;
    }


    /**
     * Consumes the pending flag and posts a message with what 1 to the static
     * MainActivity.handler; a destroy with no pending reload sends nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshPending) {
            refreshPending = false;
            Message msg = new Message();
            msg.what = 1;
            MainActivity.handler.sendMessage(msg);
        }
    }

    /**
     * Every path through this method returns false, including the play and home cases.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            VideoListAdapter2.flag = false;
        }
        int id = menuItem.getItemId();
        // Play only leaves selection mode here.
        if (id == R.id.action_play) {
            exitSelectionMode();
            return false;
        } else if (id == R.id.action_share) {
            // Sharing is skipped when the adapter or the fragment's activity is missing.
            if (videoFragment.adapter != null && videoFragment.getActivity() != null) {
                AppContext.shareVideos(videoFragment.getActivity(), videoFragment.adapter.getSelectedVideos());
            }
        } else if (id == R.id.action_delete) {
            // On Android 11 (API 30) and later, each selected video's MediaStore id is looked up
            // by its file path and turned into a content Uri. The collected Uris go into one
            // createDeleteRequest, whose answer returns to onActivityResult with code 1111.
            VideoListAdapter adapter = videoFragment.adapter;
            ArrayList<VideoModel> selectedVideosList = videoFragment.adapter.getSelectedVideos();

            // Cleared first so Uris from an earlier delete are not requested again.
            adapter.uriList.clear();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                for (VideoModel videoModel : selectedVideosList) {
                String path = new File(videoModel.getStrPath()).getPath();
                Cursor cursor = null;
                try {
                    String[] projection = {MediaStore.Images.Media._ID};
                    // Matches rows whose DATA column equals the file path; Images.Media._ID is the
                    // shared _id column name, so it also works on the video collection.
                    String selection = MediaStore.Files.FileColumns.DATA + "= ?";
                    String[] selectionArgs = new String[]{path};
                    cursor = adapter.activity.getContentResolver().query(adapter.videoUri, projection, selection, selectionArgs, null);
                    int idColIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    while (cursor.moveToNext()) {
                        // getInt reads the id as an int before it is widened to long.
                        long id1 = cursor.getInt(idColIndex);
                        String imageId = "" + id1;
                        Uri contentUri = Uri.withAppendedPath(adapter.videoUri, imageId);

                        adapter.uriList.add(contentUri);
                        // Scoped storage: the system asks the user to confirm the deletion
                        Activity activity = adapter.activity;
                        List<Uri> uriList = adapter.uriList;
                        // The request is built only while handling the last selected video, so it
                        // carries the Uris of all earlier videos as well. If the last video has no
                        // matching row, no request is started.
                        if (videoModel == selectedVideosList.get(selectedVideosList.size() - 1)) {
                            PendingIntent pendingIntent = MediaStore.createDeleteRequest(activity.getContentResolver(), uriList);
                            try {
                                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1111, null, 0, 0, 0);
                            } catch (IntentSender.SendIntentException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                }

                // Runs right after the request is started, before the user has answered it, and
                // checks the shared list as it is now.
                if ( MainAppData.appHelper.allVideos.size() == 0) {
                    FoldVideosFragment.emptyText.setVisibility(View.VISIBLE);
                    FoldVideosFragment.emptyText.setText("Video List Empty.....");
                }

            } else {
                // Below Android 11, a confirmation dialog with the number of selected videos is
                // shown, and DeleteConfirmListener handles the positive button.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(adapter.activity);
                builder.title("fffffffff");
                builder.content(Analytics.builderLog("Confirm").append(String.valueOf(selectedVideosList.size())).append(" ")
                        .append(adapter.activity.getString(R.string.vbideo)).append(" ?").toString());
                builder.positiveText(adapter.activity.getString(R.string.txtDelete));
                builder.negativeText(adapter.activity.getString(R.string.txtCancel));
                builder.onPositive(new DeleteConfirmListener(adapter));
                builder.onNegative(DismissDialogListener.instance);
                builder.show();
            }


        } else if (id == R.id.action_private_folder) {
            // Opens PrivateAct with type 4 when the passKey preference is true or a PIN is stored,
            // and with type 0 otherwise.
            MainActivity.isLoading = true;

            Intent intent = new Intent(this, PrivateAct.class);
            AppConstants.flagged = AppConstants.prefs.getBoolean("passKey", false);
            if (AppConstants.flagged) {
                intent.putExtra("type", 4);
                startActivity(intent);
            } else {
                 if (lockManager.pinStore != null && lockManager.pinStore.isPinSet()) {
                    intent.putExtra("type", 4);
                    startActivity(intent);
                }else {
                     intent.putExtra("type", 0);
                     startActivity(intent);
                }
            }
        }
        return false;
    }


    @Override
    public void onPause() {
        super.onPause();
        Analytics.logScreenEvent(MainAppData.analytics, "FolderVidAct_onPause", "FolderVidAct_onPause");
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(refreshReceiver);
    }

    /**
     * Clears and reinflates on every prepare, so a change to isLoading takes effect after
     * invalidateOptionsMenu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        if (!MainAppData.appHelper.isLoading) {
            getMenuInflater().inflate(R.menu.folder_vide_menu, menu);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                menu.findItem(R.id.action_private_folder).setVisible(false);
            } else {
                menu.findItem(R.id.action_private_folder).setVisible(false);
            }
            return true;
        }
        getMenuInflater().inflate(R.menu.multi_option, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        MainAppData.analytics.logEvent("FolderVidAct_onResume", new Bundle());
        YandexMetrica.reportEvent("FolderVidAct_onResume");

        // A new receiver is created on each resume to match the unregister in onPause, so it only
        // receives TAG_REFRESH_Delete_second while the screen is in the foreground.
        refreshReceiver = new FoldVideoActivity.RefreshReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(refreshReceiver, new IntentFilter("TAG_REFRESH_Delete_second"));

        if (MainAppData.appHelper.isRefreshing) {
        }

        lockManager =  PinManager.getInstance();

    }

    /**
     * Outside selection mode, the activity finishes and an interstitial is requested; inside it,
     * back only leaves selection mode.
     */
    @Override
    public void onBackPressed() {
        Analytics.logScreenEvent(MainAppData.analytics, "FolderVidAct_onBack", "FolderVidAct_onBack");

        VideoListAdapter2.flag = false;
        boolean isFirst = MainActivity.isFirstLaunch;
        if (!MainAppData.appHelper.isLoading) {
            super.onBackPressed();
            InterstitialAds.showInterstitial(FoldVideoActivity.this, "FolderVidAct_onBack");
        } else {
            exitSelectionMode();
        }

    }

    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }


}
