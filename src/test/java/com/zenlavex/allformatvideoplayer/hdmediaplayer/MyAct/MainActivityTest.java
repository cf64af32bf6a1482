/*
 * Exercises the home screen under Robolectric with a fake MediaStore provider: library loading
 * into the Folders and Videos pages, tab switching, sorting and its persistence, drawer, back and
 * exit handling, storage permission retries, the rate dialog and in-app updates. setUp clears the
 * fake provider's rows and the activity's static tab and retry counters, then each test adds rows
 * before starting the activity. Loading runs on a background executor, so helpers poll until it
 * finishes while idling the main looper. row() measures and lays out a list so its rows exist and
 * can be read. Sort tests read the shared MainAppData.appHelper.videos list as well as the visible
 * rows.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import adapters.VideoMenuListener2;
import app.handlers.AppUpdateSuccessListener;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import dialogs.RateDialog;
import loader.FakeMediaProvider;
import settings.AppSettings;
import videoui.BaseFragment;
import videoui.FoldersFragment;
import videoui.MainVideosFragment;

/**
 * Tests share static state through MainActivity, FoldersFragment, MainVideosFragment and
 * MainAppData, so each test reads the fragments created by its latest start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both storage permissions: start() grants them up front and the permission test passes them
     * to onRequestPermissionsResult.
     */
    static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    Application app;
    File movies, camera;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FakeMediaProvider.reset();
        // Registered under the "media" authority so the activity's MediaStore queries reach the
        // fake rows.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        MainActivity.currentTab = 0;
        // Static counters outlive an activity; the permission test relies on this being zero so
        // the settings dialog appears on the second denial.
        MainActivity.permissionRetryCount = 0;
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // Folder rows show the last path segment, so these give "Movies" and "Camera".
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    }

    /** A store row with its own size (the fake's files are all 2 KB). */
    static void addRow(File dir, String name, long durationMs, long size) throws Exception {
        FakeMediaProvider.addVideo(dir, name, durationMs, 1280, 720);
        // Column 5 of the last-added row holds its size; the sort tests order by this value.
        FakeMediaProvider.rows.get(FakeMediaProvider.rows.size() - 1)[5] = size;
    }

    /** Starts the home screen with storage granted and waits for the library to load. */
    MainActivity start() throws Exception {
        // Granted before building, so onCreate finds the permission and starts loading instead of
        // asking for it.
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitLoaded(activity);
        return activity;
    }

    static void waitLoaded(MainActivity activity) throws Exception {
        // executor is non-null while loading runs; polling up to 500 times 10 ms gives about 5 s,
        // idling the main looper so the results posted back are delivered.
        for (int i = 0; i < 500 && activity.videoLoader.executor != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two further seconds of looper time let delayed posts after the load run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Lets the drawer's slide run (its scroller advances on draw, which the test host skips). */
    static void settle(MainActivity activity) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Sixty 16 ms steps cover about a second of animation, each followed by one scroll
            // step.
            activity.drawerLayout.computeScroll();
        }
    }

    static View row(RecyclerView list, int position) {
        // Exact 1080x1920 measure and layout make the layout manager create child views;
        // findViewByPosition returns null for any row left off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static ArrayList<String> titles(ArrayList<VideoModel> videos) {
        ArrayList<String> titles = new ArrayList<>();
        for (VideoModel video : videos) {
            titles.add(video.getStrTitleVideo());
        }
        return titles;
    }

    @Test
    public void load_fillsFoldersAndVideosPages_tabsSwitchPages() throws Exception {
        FakeMediaProvider.addVideo(movies, "a.mp4", 65_000, 1280, 720);
        FakeMediaProvider.addVideo(movies, "b.mkv", 5_000, 640, 360);
        // 3_725_000 ms is 3725 s, that is 1 h 2 min 5 s, shown below as "1:02:05"; the size reads
        // "2.0 KB" because the fake's files are 2 KB.
        FakeMediaProvider.addVideo(camera, "c.mp4", 3_725_000, 1920, 1080);
        MainActivity activity = start();

        assertEquals(0, activity.mainViewPager.getCurrentItem());
        assertEquals(View.GONE, activity.sortIcon.getVisibility());
        // Two folders: Movies holds two videos and Camera one, giving "2 Videos" and "1 Videos";
        // contains is used so the folder order does not matter.
        assertEquals(2, FoldersFragment.recyclerView.getAdapter().getItemCount());
        ArrayList<String> folders = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = row(FoldersFragment.recyclerView, i);
            folders.add(text(row, R.id.txtFolderName) + "|" + text(row, R.id.txtFolderPath) + "|" + text(row, R.id.txtFolderSize));
        }
        assertTrue(folders.toString(), folders.contains("Movies|" + movies.getAbsolutePath() + "|2 Videos"));
        assertTrue(folders.toString(), folders.contains("Camera|" + camera.getAbsolutePath() + "|1 Videos"));

        activity.videoTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.mainViewPager.getCurrentItem());
        // The sort icon only shows on the Videos page.
        assertEquals(View.VISIBLE, activity.sortIcon.getVisibility());
        assertEquals(activity.getResources().getColor(R.color.black), activity.videoTabText.getCurrentTextColor());
        assertEquals(3, MainVideosFragment.recyclerView.getAdapter().getItemCount());
        View first = row(MainVideosFragment.recyclerView, 0);
        assertEquals("c.mp4", text(first, R.id.tvVideoSearchTitle));
        assertEquals("1:02:05", text(first, R.id.tvVideoSearchDuration));
        assertEquals("1920x1080 | 2.0 KB", text(first, R.id.tvVideoPath));

        activity.folderTab.performClick();
        assertEquals(0, activity.mainViewPager.getCurrentItem());
        assertEquals(View.GONE, activity.sortIcon.getVisibility());
    }

    @Test
    public void load_noVideos_showsEmptyTextOnBothPages() throws Exception {
        MainActivity activity = start();
        // With no rows, each page shows its empty text and hides its list.
        assertEquals(View.VISIBLE, FoldersFragment.emptyText.getVisibility());
        assertEquals(View.GONE, FoldersFragment.recyclerView.getVisibility());
        activity.videoTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, MainVideosFragment.emptyText.getVisibility());
        assertEquals(View.GONE, MainVideosFragment.recyclerView.getVisibility());
    }

    @Test
    public void recreate_restoresTheVideosPage_whichAReloadStillRefreshes() throws Exception {
        FakeMediaProvider.addVideo(movies, "a.mp4", 65_000, 1280, 720);
        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitLoaded(controller.get());
        controller.get().videoTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        waitLoaded(controller.get());
        controller.get().videoTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, the Videos page shows the one row loaded so far.
        assertEquals("a.mp4", text(row(MainVideosFragment.recyclerView, 0), R.id.tvVideoSearchTitle));

        FakeMediaProvider.addVideo(movies, "b.mp4", 65_000, 1280, 720);
        controller.get().loadVideos();
        waitLoaded(controller.get());
        // b.mp4 comes first after loadVideos, so the recreated page still receives reloads.
        assertEquals("b.mp4", text(row(MainVideosFragment.recyclerView, 0), R.id.tvVideoSearchTitle));
    }

    @Test
    public void sort_bySizeDescending_ordersVideosPage_andIsPreselectedNextTime() throws Exception {
        addRow(movies, "small.mp4", 1_000, 50_000);
        addRow(movies, "big.mp4", 1_000, 9_000_000);
        addRow(camera, "mid.mp4", 1_000, 700_000);
        MainActivity activity = start();
        activity.sortIcon.performClick();
        // On the Folders page the icon only shows this toast and opens no dialog.
        assertEquals("Only Video Sorting", ShadowToast.getTextOfLatestToast());

        activity.videoTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.sortIcon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sortBySize).performClick();
        TextView bigToSmall = dialog.findViewById(R.id.rdNewToOld);
        // The rdNewToOld button is relabelled for size, reading "From big to small".
        assertEquals("From big to small", bigToSmall.getText().toString());
        bigToSmall.performClick();
        dialog.findViewById(R.id.tvOk).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("big.mp4", "mid.mp4", "small.mp4"), titles(MainAppData.appHelper.videos));
        assertEquals("big.mp4", text(row(MainVideosFragment.recyclerView, 0), R.id.tvVideoSearchTitle));
        // The choice is stored in AppSettings as the field and order labels, which the next dialog
        // reads to preselect its buttons.
        assertEquals("Size", AppSettings.getInstance(activity).getSortBy());
        assertEquals("From big to small", AppSettings.getInstance(activity).getSortOrder());

        activity.sortIcon.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.sortBySize)).isChecked());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rdNewToOld)).isChecked());
        // Cancel closes the dialog without changing the stored sort.
        again.findViewById(R.id.tv_cancel).performClick();
        assertFalse(again.isShowing());
    }

    /** Picks a field and a direction in the Videos page's sort dialog and applies them. */
    static void sort(MainActivity activity, int field, int order) {
        activity.sortIcon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(field).performClick();
        dialog.findViewById(order).performClick();
        dialog.findViewById(R.id.tvOk).performClick();
    }

    @Test
    public void sort_allEightChoices_useTheExactDateAndSize() throws Exception {
        addRow(camera, "d", 10_000, 200);
        addRow(movies, "b", 30_000, 1_000_050);
        addRow(movies, "a", 90_000, 1_000_000);
        addRow(camera, "c", 60_000, 5_000_000);
        // b and a: one day, four hours apart; their sizes both print as "976.6 KB"
        long day = 1_700_006_400L;
        long[] added = {day - 82_800, day + 36_000, day + 50_400, day + 90_000};
        for (int i = 0; i < added.length; i++) {
            // Column 6 of each row is its added time, set in insertion order: d, b, a, c.
            FakeMediaProvider.rows.get(i)[6] = added[i];
        }
        MainActivity activity = start();
        activity.videoTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int[][] choices = {{R.id.sortByName, R.id.rdOldToNew}, {R.id.sortByDate, R.id.rdOldToNew},
                {R.id.sortByDate, R.id.rdNewToOld}, {R.id.sortBySize, R.id.rdNewToOld}, {R.id.sortBySize, R.id.rdOldToNew},
                {R.id.sortByLength, R.id.rdNewToOld}, {R.id.sortByLength, R.id.rdOldToNew}, {R.id.sortByName, R.id.rdNewToOld}};
        // Traced from the rows: by date d, b, a, c ascending; by size c (5_000_000), b
        // (1_000_050), a (1_000_000), d (200); by length a (90 s), c (60 s), b (30 s), d (10 s);
        // by name a to d. The two size orders separate a and b only if the exact byte counts are
        // used.
        String[] expected = {"[a, b, c, d]", "[d, b, a, c]", "[c, a, b, d]", "[c, b, a, d]", "[d, a, b, c]",
                "[a, c, b, d]", "[d, b, c, a]", "[d, c, b, a]"};
        for (int i = 0; i < choices.length; i++) {
            sort(activity, choices[i][0], choices[i][1]);
            // The stored order label is the failure message, naming which choice went wrong.
            assertEquals(AppSettings.getInstance(activity).getSortOrder(), expected[i], titles(MainAppData.appHelper.videos).toString());
        }
    }

    @Test
    public void sort_isKeptAfterADeleteInAFolder() throws Exception {
        addRow(movies, "b", 30_000, 1);
        addRow(movies, "a", 90_000, 1);
        addRow(camera, "c", 60_000, 1);
        MainActivity activity = start();
        activity.videoTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sort(activity, R.id.sortByLength, R.id.rdOldToNew);
        // Ascending length: b 30 s, c 60 s, a 90 s.
        assertEquals("[b, c, a]", titles(MainAppData.appHelper.videos).toString());

        // Folders are ordered by name: Camera, Movies. Delete "a" in Movies, then go back.
        row(FoldersFragment.recyclerView, 1).performClick();
        ActivityController<FoldVideoActivity> folder = Robolectric.buildActivity(FoldVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // The delete menu action is fired on the folder page's first video, with the adapter that
        // must drop it.
        new VideoMenuListener2(folder.get().videoFragment.adapter, MainAppData.appHelper.allVideos.get(0), 0)
                .onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        FakeMediaProvider.confirmDeleteRequest();
        // Request code 1111 with RESULT_OK reports the confirmed delete to the folder activity.
        folder.get().onActivityResult(1111, android.app.Activity.RESULT_OK, null);
        // Polls up to 300 times for the shared list to drop to two entries while the delete
        // finishes in the background.
        for (int i = 0; i < 300 && MainAppData.appHelper.videos.size() != 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        folder.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The remaining videos keep the length order rather than the default order.
        assertEquals("[b, c]", titles(MainAppData.appHelper.videos).toString());
    }

    @Test
    public void returnFromPlayer_reloadsBothPages_inTheStoredSortOrder() throws Exception {
        addRow(movies, "small.mp4", 1_000, 50_000);
        MainActivity activity = start();
        activity.videoTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sort is changed only through networkMonitor, without the dialog, before the next
        // reload reads it.
        activity.networkMonitor.setSortBy("Size");
        activity.networkMonitor.setSortLabel("From big to small");
        // Added after the sort is set, so it appears only through the reload below.
        addRow(camera, "big.mp4", 1_000, 9_000_000);

        activity.initStartup();
        shadowOf(Looper.getMainLooper()).idle();
        waitLoaded(activity);
        assertEquals(2, FoldersFragment.recyclerView.getAdapter().getItemCount());
        // big.mp4 comes first, showing the reload applied the stored size order on both lists.
        assertEquals(Arrays.asList("big.mp4", "small.mp4"), titles(MainAppData.appHelper.videos));
        assertEquals("big.mp4", text(row(MainVideosFragment.recyclerView, 0), R.id.tvVideoSearchTitle));
    }

    @Test
    public void drawer_shareRow_opensChooserWithStoreLink() throws Exception {
        MainActivity activity = start();
        activity.drawerIcon.performClick();
        settle(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(android.view.Gravity.START));

        activity.shareLayout.performClick();
        settle(activity);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared text ends with the store page address for the app's own package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        // Picking the share row also closes the drawer.
        assertFalse(activity.drawerLayout.isDrawerOpen(android.view.Gravity.START));
    }

    @Test
    public void back_closesDrawerFirst_thenExitDialog_whoseNoStays_andYesQuits() throws Exception {
        MainActivity activity = start();
        activity.drawerIcon.performClick();
        settle(activity);
        activity.onBackPressed();
        settle(activity);
        // The first back press only closes the open drawer and shows no exit dialog.
        assertFalse(activity.drawerLayout.isDrawerOpen(android.view.Gravity.START));
        assertFalse(activity.exitDialog.isShowing());

        activity.onBackPressed();
        // Two seconds of looper time let the dialog appear before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.exitDialog.isShowing());
        activity.exitDialogView.findViewById(R.id.tvNo).performClick();
        // No dismisses the dialog and the activity keeps running, so back can reopen it.
        assertFalse(activity.exitDialog.isShowing());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.exitDialog.isShowing());
        activity.exitDialogView.findViewById(R.id.tvYes).performClick();
        assertFalse(activity.exitDialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionDenied_asksAgain_thenSettingsDialog_andLoadsOnReturnGranted() throws Exception {
        FakeMediaProvider.addVideo(movies, "a.mp4", 1_000, 0, 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Without a grant, onCreate asks for storage with request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(1, STORAGE, denied);
        // The first denial asks again and shows no dialog yet.
        assertEquals(null, activity.storagePermissionDialog);
        activity.onRequestPermissionsResult(1, STORAGE, denied);
        // The second denial, counted by permissionRetryCount, shows the settings dialog.
        assertTrue(activity.storagePermissionDialog.isShowing());

        activity.storagePermissionDialog.findViewById(R.id.tv_go_setting).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertFalse(activity.storagePermissionDialog.isShowing());

        shadowOf(app).grantPermissions(STORAGE);
        // Returning with RESULT_CANCELED still loads, so only the permission state is checked on
        // return, not the result code.
        shadowOf(activity).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        waitLoaded(activity);
        assertEquals(1, MainAppData.appHelper.videos.size());
        assertEquals(1, FoldersFragment.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void rateDialog_showsOnSecondCountedStart() throws Exception {
        start();
        // Each start builds a new activity; the rate dialog is not shown on the first counted
        // start.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RateDialog);
        start();
        // The second start counts again and shows the rate dialog, so the count is kept across
        // activity instances.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void inAppUpdate_downloadedSnackbar_restartCompletesUpdate() throws Exception {
        MainActivity activity = start();
        FakeAppUpdateManager fake = new FakeAppUpdateManager(activity);
        // The fake is swapped in after start and registered with the activity's listener, so its
        // install states reach the activity.
        activity.appUpdateManager = fake;
        fake.registerListener(activity.installStateListener);
        // A flexible update is offered as available.
        fake.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        // what onCreate attaches to the update-info task
        fake.getAppUpdateInfo().addOnSuccessListener(new AppUpdateSuccessListener(activity));
        shadowOf(Looper.getMainLooper()).idle();
        // The success listener started the flexible flow, which shows the fake's confirmation.
        assertTrue(fake.isConfirmationDialogVisible());

        fake.userAcceptsUpdate();
        fake.downloadStarts();
        fake.downloadCompletes();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the download completes, a snackbar offers RESTART; its click completes the update,
        // which the fake shows as its install splash.
        TextView restart = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("RESTART", restart.getText().toString());
        restart.performClick();
        assertTrue(fake.isInstallSplashScreenVisible());
    }
}
