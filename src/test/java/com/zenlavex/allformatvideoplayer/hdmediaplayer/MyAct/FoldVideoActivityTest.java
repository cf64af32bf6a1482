/*
 * Runs the folder screen end to end against FakeMediaProvider registered as the "media" provider:
 * setUp seeds one video in DCIM/Camera and three in Movies. openMovies starts MainActivity, waits
 * for its folder scan, taps the Movies row and builds FoldVideoActivity from the intent that tap
 * started. The tests then drive the row menus (VideoMenuListener2 here, VideoMenuListener on the
 * Videos page, FolderOptionMenuListener on a folder row) and the toolbar selection mode. They
 * check the shared lists in MainAppData.appHelper, PlaybackQueue, the files on disk and the
 * provider's rows. Work that ends on other threads is awaited with idleUntil, and tearDown puts
 * SDK_INT back to 35 because some tests lower it to 29 for the older delete path.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.StandInAdServer;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import adapters.FolderOptionClickListener;
import adapters.FolderOptionMenuListener;
import adapters.VideoListAdapter;
import adapters.VideoMenuListener2;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PrivateAct;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act.StatusDocumentsProvider;
import loader.FakeMediaProvider;
import playback.PlaybackQueue;
import videoui.FoldVideosFragment;
import videoui.FoldersFragment;

@RunWith(RobolectricTestRunner.class)
public class FoldVideoActivityTest {
    private File movies;
    private MainActivity main;
    private FoldVideoActivity activity;
    private ActivityController<FoldVideoActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Grants both storage permissions to the application before any screen is built, so every
        // test starts with storage access allowed.
        shadowOf(MainAppData.instance).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        com.zenlavex.allformatvideoplayer.hdmediaplayer.SampleMedia.forgetFileProviderRoots();
        // The provider's rows are static, so they are cleared and the provider re-registered
        // before new rows are seeded.
        FakeMediaProvider.reset();
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        FakeMediaProvider.addVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), "d.mp4", 5000, 640, 480);
        // Each Movies video gets its own duration, 61, 62 and 63 seconds, so the details dialog
        // shows which file it describes.
        FakeMediaProvider.addVideo(movies, "a.mp4", 61_000, 1920, 1080);
        FakeMediaProvider.addVideo(movies, "b.mp4", 62_000, 1920, 1080);
        FakeMediaProvider.addVideo(movies, "c.mp4", 63_000, 1920, 1080);
    }

    @After
    public void tearDown() {
        // Some tests lower SDK_INT to 29; restoring it keeps later tests on the newer code paths.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        StandInAdServer.reset();
    }

    /**
     * Polls up to 300 times, each time sleeping 10 ms of real time so other threads can finish and
     * advancing the main looper 100 ms. That gives about 3 s of real time and 30 s of looper time
     * before the final assert fails the test.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that were never bound, so the list is
     * measured and laid out at an exact 1080x4000 first to bind enough rows for these tests.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Lays the list out again on every call, so rows reflect any data change since the last call.
     */
    private static View row(int position) {
        return laidOut(FoldVideosFragment.recyclerView).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(int position) {
        return ((TextView) row(position).findViewById(R.id.tvVideoSearchTitle)).getText().toString();
    }

    /** Starts the home screen on the device's videos and taps the "Movies" folder row. */
    private FoldVideoActivity openMovies() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two folders means the scan found both Camera and Movies.
        idleUntil(() -> MainAppData.appHelper.folders != null && MainAppData.appHelper.folders.size() == 2);
        // Folders are ordered by name: Camera, Movies.
        laidOut(FoldersFragment.recyclerView).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap's own intent is reused below, so FoldVideoActivity gets exactly the extras
        // MainActivity put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FoldVideoActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(FoldVideoActivity.class, intent).setup();
        activity = controller.get();
        // Lets the fragment's posted list load run before tests read the rows.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Builds the row menu the adapter would attach, for the video at that index of allVideos.
     * allVideos holds the open folder's videos, while videos holds every video on the device.
     */
    private VideoMenuListener2 rowMenu(int index) {
        VideoListAdapter adapter = activity.videoFragment.adapter;
        return new VideoMenuListener2(adapter, MainAppData.appHelper.allVideos.get(index), index);
    }

    /**
     * Titles in the order of allVideos, which is the folder's row order.
     */
    private static ArrayList<String> titles() {
        ArrayList<String> titles = new ArrayList<>();
        for (VideoModel video : MainAppData.appHelper.allVideos) {
            titles.add(video.getStrTitleVideo());
        }
        return titles;
    }

    @Test
    public void openFolder_listsItsVideos_andATapPlaysThatListAtThatIndex() throws Exception {
        openMovies();
        assertEquals("Movies", activity.getSupportActionBar().getTitle().toString());
        assertEquals(3, FoldVideosFragment.recyclerView.getAdapter().getItemCount());
        // The Movies rows run c.mp4, b.mp4, a.mp4, so position 0 is c.mp4.
        assertEquals("c.mp4", title(0));
        assertEquals("1920x1080 | 2.0 KB", ((TextView) row(0).findViewById(R.id.tvVideoPath)).getText().toString());

        // Row 1 is b.mp4; the tap has to store index 1 and queue all three folder videos so the
        // player starts at b.mp4.
        row(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, config.AppConstants.videoPosition);
        assertEquals("b.mp4", PlaybackQueue.videos.get(1).getStrTitleVideo());
        assertEquals(3, PlaybackQueue.videos.size());
    }

    @Test
    public void share_rowOfTheFolder_rowOfTheVideosPage_andAllOfAFolder() throws Exception {
        openMovies();
        String authority = activity.getPackageName() + ".provider";

        rowMenu(0).onMenuItemClick(new RoboMenuItem(R.id.action_share));
        // The started intent wraps the send intent in EXTRA_INTENT, so the send intent is
        // unwrapped before checking it.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The stream URI must come from this app's "<package>.provider" authority, not a raw file
        // path.
        assertEquals(authority, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // This adapter is built only so the Videos page's listener has one; the null second
        // argument is never read by the test.
        adapters.VideoListAdapter2 videosPage = new adapters.VideoListAdapter2(main, null);
        new adapters.VideoMenuListener(videosPage, MainAppData.appHelper.videos.get(0), 0)
                .onMenuItemClick(new RoboMenuItem(R.id.action_share));
        send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(authority, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // Folder index 1 is Movies, so sharing it sends all three of its videos in one
        // ACTION_SEND_MULTIPLE.
        new FolderOptionMenuListener(new FolderOptionClickListener(FoldersFragment.folderAdapter, 1,
                MainAppData.appHelper.folders.get(1))).onMenuItemClick(new RoboMenuItem(R.id.action_share));
        send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void properties_showTheVideosDetails() throws Exception {
        openMovies();
        rowMenu(0).onMenuItemClick(new RoboMenuItem(R.id.action_video_info));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("c.mp4", ((TextView) dialog.findViewById(R.id.tvVIdeoTitle)).getText().toString());
        assertEquals(new File(movies, "c.mp4").getAbsolutePath(), ((TextView) dialog.findViewById(R.id.tvVIdeoPath)).getText().toString());
        // c.mp4 was seeded at 63_000 ms, which is 1 minute 3 seconds, shown as "01:03".
        assertEquals("01:03", ((TextView) dialog.findViewById(R.id.txtDuration_value)).getText().toString());
        assertEquals("1920x1080", ((TextView) dialog.findViewById(R.id.tvResolution)).getText().toString());
        assertEquals("2.0 KB", ((TextView) dialog.findViewById(R.id.tvFileSize)).getText().toString());
    }

    /**
     * Opens the rename dialog, types the name, submits it and advances the looper 1 s so the
     * rename finishes. The dialog is returned so the caller can see whether it closed, which means
     * the name was accepted.
     */
    private Dialog rename(VideoMenuListener2 menu, String name) {
        menu.onMenuItemClick(new RoboMenuItem(R.id.action_rename));
        ((EditText) menu.renameDialog.findViewById(R.id.etVideoName)).setText(name);
        menu.renameDialog.findViewById(R.id.btnRename).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return menu.renameDialog;
    }

    @Test
    public void rename_renamesTheFileAndTheRow() throws Exception {
        openMovies();
        // Index 2 is a.mp4; the dialog offers the name without its ".mp4" extension.
        VideoMenuListener2 menu = rowMenu(2);
        menu.onMenuItemClick(new RoboMenuItem(R.id.action_rename));
        assertEquals("a", ((EditText) menu.renameDialog.findViewById(R.id.etVideoName)).getText().toString());
        menu.renameDialog.dismiss();

        renameThroughBothRowMenus();
        // The model keeps its list position and gets the new absolute path.
        assertEquals(new File(movies, "holiday.mp4").getAbsolutePath(), MainAppData.appHelper.allVideos.get(2).getStrPath());
        // The old paths' rows leave MediaStore (on a device the scan adds the new ones).
        assertEquals(2, FakeMediaProvider.rows.size());
    }

    /** The storage documents of the test, which also rename a document in place. */
    public static class RenamingDocuments extends StatusDocumentsProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri uri = extras.getParcelable("uri");
            File file = new File(Environment.getExternalStorageDirectory(), DocumentsContract.getDocumentId(uri).substring("primary:".length()));
            file.renameTo(new File(file.getParentFile(), extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
            return new Bundle();
        }
    }

    /** The media store refusing to delete a row, as it does for another app's rows from Android 10. */
    public static class RefusingMediaProvider extends FakeMediaProvider {
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new SecurityException("not the owner of " + uri);
        }
    }

    /** Renames row 2 ("a.mp4") through the folder's row menu and "b.mp4" through the Videos page's. */
    private void renameThroughBothRowMenus() {
        // Row 2 is a.mp4. After the rename it stays at index 2 under its new title, which is why
        // b.mp4 is still found at index 1 below.
        Dialog dialog = rename(rowMenu(2), "holiday");
        assertTrue(new File(movies, "holiday.mp4").exists());
        assertFalse(new File(movies, "a.mp4").exists());
        assertEquals("holiday.mp4", title(2));
        assertFalse(dialog.isShowing());
        assertEquals("Rename Successfully", ShadowToast.getTextOfLatestToast());

        VideoModel b = MainAppData.appHelper.allVideos.get(1);
        adapters.VideoMenuListener videosPage = new adapters.VideoMenuListener(new adapters.VideoListAdapter2(main, null), b, 0);
        videosPage.onMenuItemClick(new RoboMenuItem(R.id.action_rename));
        ((EditText) videosPage.renameDialog.findViewById(R.id.etVideoName)).setText("trip");
        videosPage.renameDialog.findViewById(R.id.btnRename).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(new File(movies, "trip.mp4").exists());
        // The shared model object itself gets the new title, not just the row on screen.
        assertEquals("trip.mp4", b.getStrTitleVideo());
        assertFalse(videosPage.renameDialog.isShowing());
    }

    @Test
    public void rename_throughAStoredTreeOfThePrimaryStorage_renamesAndUpdatesTheRow() throws Exception {
        // Registered before openMovies so the documents authority is available when the screen
        // starts.
        Robolectric.setupContentProvider(RenamingDocuments.class, StatusDocumentsProvider.AUTHORITY);
        openMovies();
        // The stored tree points at the root of primary storage, so document ids under it read
        // "primary:" followed by the path, which RenamingDocuments.call strips off.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_default_uri",
                DocumentsContract.buildTreeDocumentUri(StatusDocumentsProvider.AUTHORITY, "primary:").toString()).apply();
        renameThroughBothRowMenus();
    }

    @Test
    public void rename_whenTheMediaStoreRefusesTheOldRowsDelete_stillUpdatesTheRow() throws Exception {
        openMovies();
        // Re-registered after openMovies, so loading used the normal provider and only the later
        // deletes throw.
        Robolectric.setupContentProvider(RefusingMediaProvider.class, "media");
        renameThroughBothRowMenus();
    }

    @Test
    public void rename_aVideoWithoutExtension_offersAndKeepsTheWholeName() throws Exception {
        FakeMediaProvider.addVideo(movies, "clip", 1000, 320, 240);
        openMovies();
        // The row position of "clip" is looked up rather than assumed, since adding it changes the
        // folder's order.
        int index = titles().indexOf("clip");
        VideoMenuListener2 menu = rowMenu(index);
        menu.onMenuItemClick(new RoboMenuItem(R.id.action_rename));
        // With no extension there is nothing to strip, so the whole name is offered and kept.
        assertEquals("clip", ((EditText) menu.renameDialog.findViewById(R.id.etVideoName)).getText().toString());
        menu.renameDialog.dismiss();

        assertFalse(rename(rowMenu(index), "holiday").isShowing());
        assertTrue(new File(movies, "holiday").exists());
        assertEquals("holiday", title(index));

        // The Videos page's row menu renames through its own listener pair.
        VideoModel video = MainAppData.appHelper.allVideos.get(index);
        adapters.VideoMenuListener videosPage = new adapters.VideoMenuListener(new adapters.VideoListAdapter2(main, null), video, 0);
        videosPage.onMenuItemClick(new RoboMenuItem(R.id.action_rename));
        EditText name = videosPage.renameDialog.findViewById(R.id.etVideoName);
        assertEquals("holiday", name.getText().toString());
        name.setText("trip");
        videosPage.renameDialog.findViewById(R.id.btnRename).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(new File(movies, "trip").exists());
        assertEquals("trip", video.getStrTitleVideo());
    }

    @Test
    public void rename_refusesAnEmptyName_theSameName_andAnotherVideosName() throws Exception {
        openMovies();
        // Blank input ("  ", spaces only) counts as empty; "a" is the video's own name and "b" a
        // sibling's, both refused as already in use.
        String[][] cases = {{"  ", "Empty field not accept"}, {"a", "This name already exist"}, {"b", "This name already exist"}};
        for (String[] c : cases) {
            Dialog dialog = rename(rowMenu(2), c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
        assertTrue(new File(movies, "a.mp4").exists());
        assertTrue(new File(movies, "b.mp4").exists());
        // All four seeded rows remain, so no refused rename touched the provider.
        assertEquals(4, FakeMediaProvider.rows.size());
    }

    @Test
    public void delete_android11AndUp_asksTheSystem_thenReloads() throws Exception {
        openMovies();
        rowMenu(0).onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        // On the newer path, delete asks the system through an intent sender instead of deleting
        // directly.
        assertEquals(1111, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertEquals(1, FakeMediaProvider.lastDeleteRequest.size());

        // Applies the pending delete in the fake provider and then reports RESULT_OK, as the
        // system would after the user confirms.
        FakeMediaProvider.confirmDeleteRequest();
        activity.onActivityResult(1111, Activity.RESULT_OK, null);
        idleUntil(() -> MainAppData.appHelper.allVideos.size() == 2);

        assertFalse(new File(movies, "c.mp4").exists());
        assertEquals("b.mp4", title(0));
        // The device-wide list goes from 4 to 3, while the folder's list drops to 2.
        assertEquals(3, MainAppData.appHelper.videos.size());

        // Leaving the folder screen tells MainActivity to rebind its pages.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The Movies folder row, position 1, now counts the 2 videos left.
        assertEquals("2 Videos", ((TextView) laidOut(FoldersFragment.recyclerView).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.txtFolderSize)).getText().toString());
    }

    @Test
    public void delete_belowAndroid11_confirms_thenDeletesTheFileAndTheRow() throws Exception {
        openMovies();
        // Lowered after openMovies, so loading ran at the default level and only the delete takes
        // the older path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        rowMenu(0).onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> MainAppData.appHelper.allVideos.size() == 2);

        assertFalse(new File(movies, "c.mp4").exists());
        // The older path removes the file and its provider row directly, taking rows from 4 to 3.
        assertEquals(3, FakeMediaProvider.rows.size());
        assertEquals("b.mp4", title(0));

        // The Videos page's row menu deletes the same way.
        main.videoTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last entry in the device-wide list; deleting it takes the count from 3 to 2.
        VideoModel d = MainAppData.appHelper.videos.get(MainAppData.appHelper.videos.size() - 1);
        new adapters.VideoMenuListener(main.videosFragment.adapter, d, MainAppData.appHelper.videos.size() - 1)
                .onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> MainAppData.appHelper.videos.size() == 2);
        assertFalse(new File(d.getStrPath()).exists());
    }

    @Test
    public void lock_copiesOnTheLockThread_whileTheScreenGoesOn() throws Exception {
        openMovies();
        CountDownLatch busy = new CountDownLatch(1);
        // A task queued first that waits on the latch keeps lockExecutor busy, so the lock's copy
        // queued behind it cannot run until countDown. The check below relies on that.
        VideoMenuListener2.lockExecutor.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            rowMenu(0).onMenuItemClick(new RoboMenuItem(R.id.action_lock));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The confirmation has run, and nothing was copied on the main thread.
            assertTrue(new File(movies, "c.mp4").exists());
        } finally {
            // Released in finally so that, even if an assertion fails, the static executor is not
            // left blocked for later tests.
            busy.countDown();
        }
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(new File(movies, "c.mp4").exists());
        // The file ends up under appFolderPath with the same name and is gone from Movies.
        assertTrue(new File(config.VideoLibrary.appFolderPath, "c.mp4").exists());
        assertEquals(PrivateAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private MenuItem toolbarMenuItem(int id) {
        // Idles first so the toolbar menu has been rebuilt after the last selection change.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private void selectFirstTwo() {
        // This sequence leaves rows 0 and 1 (c.mp4 and b.mp4) selected, which the title reports as
        // "2 Videos".
        row(0).performLongClick();
        row(0).performClick();
        row(1).performClick();
    }

    @Test
    public void selection_countsInTheTitle_sharesTheSelected_andLeavesByTapsOrBack() throws Exception {
        openMovies();
        selectFirstTwo();
        assertEquals("2 Videos", activity.getSupportActionBar().getTitle().toString());
        assertNotNull(toolbarMenuItem(R.id.action_delete));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Tapping a selected row deselects it; once none are left the title goes back to the
        // folder name.
        row(1).performClick();
        assertEquals("1 Videos", activity.getSupportActionBar().getTitle().toString());
        row(0).performClick();
        assertEquals("Movies", activity.getSupportActionBar().getTitle().toString());
        assertFalse(MainAppData.appHelper.isLoading);

        row(2).performLongClick();
        // Back while selecting ends selection mode instead of finishing the screen, and the delete
        // item leaves the toolbar.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Movies", activity.getSupportActionBar().getTitle().toString());
        assertNull(toolbarMenuItem(R.id.action_delete));
    }

    @Test
    public void multiSelectDelete_android11AndUp_deletesOnlyTheSelected() throws Exception {
        openMovies();
        selectFirstTwo();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        // One delete request carries both selected URIs.
        assertEquals(2, FakeMediaProvider.lastDeleteRequest.size());

        FakeMediaProvider.confirmDeleteRequest();
        activity.onActivityResult(1111, Activity.RESULT_OK, null);
        idleUntil(() -> MainAppData.appHelper.allVideos.size() == 1);

        // c.mp4 and b.mp4 were the selected pair, so only a.mp4 is left.
        assertEquals("[a.mp4]", titles().toString());
        assertTrue(new File(movies, "a.mp4").exists());
        assertEquals("Movies", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void multiSelectDelete_belowAndroid11_deletesOnlyTheSelected() throws Exception {
        openMovies();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        selectFirstTwo();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> MainAppData.appHelper.allVideos.size() == 1);

        assertEquals("[a.mp4]", titles().toString());
        assertFalse(new File(movies, "c.mp4").exists());
        assertFalse(new File(movies, "b.mp4").exists());
        assertTrue(new File(movies, "a.mp4").exists());
        assertEquals("Movies", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void bannerRowsEveryFifthRow_hideNoVideo_andEachShowsItsOwnAd() throws Exception {
        for (int i = 0; i < 6; i++) {
            FakeMediaProvider.addVideo(movies, "more" + i + ".mp4", 1000, 320, 240);
        }
        // Set so banner rows get an ad view to hold; tearDown resets the server.
        StandInAdServer.fill = true;
        openMovies();
        RecyclerView.Adapter<?> adapter = FoldVideosFragment.recyclerView.getAdapter();
        // With 9 videos, ad rows go at positions 4 and 9. Positions 0–3 hold videos 0–3, 5–8 hold
        // videos 4–7, and 10 holds video 8, giving 11 rows. So b.mp4, video 7, sits at 8 and
        // a.mp4, video 8, at 10.
        assertEquals(9 + 2, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(4));
        assertEquals(2, adapter.getItemViewType(9));
        assertEquals("a.mp4", title(10));
        assertEquals("b.mp4", title(8));

        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout first = row(4).findViewById(R.id.ll_banner);
        LinearLayout second = row(9).findViewById(R.id.ll_banner);
        assertEquals(1, first.getChildCount());
        assertEquals(1, second.getChildCount());
        // Each ad row holds its own view instance rather than sharing one.
        assertNotSame(first.getChildAt(0), second.getChildAt(0));
    }

    /** The receivers registered for the broadcast that a confirmed delete elsewhere sends. */
    private static List<?> refreshReceivers() {
        // Reads LocalBroadcastManager's private map from action to receiver records; an action
        // with no entry has no receivers, so an empty list is returned instead of null.
        Map<String, List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(MainAppData.instance), "mActions");
        List<?> records = actions.get("TAG_REFRESH_Delete_second");
        return records == null ? new ArrayList<>() : records;
    }

    @Test
    public void pauseAndResume_keepOneRefreshReceiver() throws Exception {
        openMovies();
        int registered = refreshReceivers().size();
        controller.pause();
        // Pause removes exactly one receiver and resume adds exactly one back, so repeated pause
        // and resume keep the count steady.
        assertEquals(registered - 1, refreshReceivers().size());
        controller.resume();
        assertEquals(registered, refreshReceivers().size());
    }

    @Test
    public void deletingTheFoldersLastVideos_leavesTheScreen() throws Exception {
        openMovies();
        selectFirstTwo();
        // Adds row 2 to the two already selected, so all three Movies videos are deleted.
        row(2).performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        FakeMediaProvider.confirmDeleteRequest();
        activity.onActivityResult(1111, Activity.RESULT_OK, null);
        idleUntil(() -> activity.isFinishing());

        // Leaving the screen also clears the refresh loader's executor.
        assertNull(activity.refreshLoader.executor);
        // Only Camera remains, with its single video.
        assertEquals(1, MainAppData.appHelper.folders.size());
        assertEquals(1, MainAppData.appHelper.videos.size());
    }
}
