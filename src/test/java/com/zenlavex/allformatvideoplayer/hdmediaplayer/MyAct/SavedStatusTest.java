/*
 * Robolectric tests cover the saved-status screens: the saved-images grid and its image pager, the
 * saved-videos tab, and deleting and sharing from an image page. Before each test, three images
 * are written with distinct modification times. The grid is expected to sort them newest first and
 * to hand the tapped position and path on to DownImageActivity. Other tests check that the refresh
 * receiver is registered once per live activity, that a folder which can't be listed shows the
 * empty text, and that shared files go through the app's FileProvider.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import config.AppConstants;
import playback.PlaybackQueue;
import videoui.MediaTabsFragment;
import videoui.SavedVideosFragment;
import videoui.SavedStatusFragment;

@RunWith(RobolectricTestRunner.class)
public class SavedStatusTest {

    @Before
    public void savedImages() throws Exception {
        // AppConstants fixes its folder paths when it loads, so they outlive a single test: keep the
        // external storage (the FileProvider's root, which it caches) where they are, and start from
        // an empty folder.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.mainFolderPath).getParentFile().getParentFile().toPath());
        // Emptying the private static sCache map makes FileProvider build its roots again against
        // the storage directory set above.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        FileUtils.deleteQuietly(new File(AppConstants.imagesFolderPath));
        // The images are written out of order (a, c, b) with times 1, 3 and 2 million ms, so
        // newest first gives c, b, a and differs from both name order and write order.
        saved("a.jpg", 1_000_000L);
        saved("c.jpg", 3_000_000L);
        saved("b.jpg", 2_000_000L);
    }

    static File saved(String name, long modified) throws IOException {
        File file = new File(AppConstants.imagesFolderPath, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is the file name's bytes; the try block closes the stream before the
            // time is set.
            out.write(name.getBytes());
        }
        // Set after the write, since writing would otherwise update the modification time again.
        file.setLastModified(modified);
        return file;
    }

    /**
     * A fixed 1080 by 1920 layout makes RecyclerViews and ViewPagers create their children, so
     * tests can find rows and pages.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static DownImageActivity openImage(int position) {
        // The extras "positionnn", "type" and "atype" use the spellings the activity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownImageActivity.class)
                .putExtra("positionnn", position).putExtra("type", "0").putExtra("atype", "0");
        DownImageActivity activity = Robolectric.buildActivity(DownImageActivity.class, intent).setup().get();
        layout(activity.findViewById(R.id.vpPager));
        return activity;
    }

    /** The pager's page on screen. */
    static View currentPage(DownImageActivity activity) {
        ViewPager pager = activity.findViewById(R.id.vpPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == 0) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    @Test
    public void savedImagesGrid_newestFirst_tapOpensImagePagerThere() {
        SavedStatusActivity activity = Robolectric.buildActivity(SavedStatusActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerViewSaveImage);
        layout(grid);

        String[] titles = new String[3];
        for (int i = 0; i < 3; i++) {
            titles[i] = ((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvImageTitle)).getText().toString();
        }
        assertEquals("c.jpg b.jpg a.jpg", String.join(" ", titles));

        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgImage).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("positionnn", -1));
        // The path is the folder path string with the name appended directly.
        assertEquals(AppConstants.imagesFolderPath + "b.jpg", open.getStringExtra("image"));
    }

    /** The receivers LocalBroadcastManager holds for the action (its private table). */
    @SuppressWarnings("unchecked")
    static int receivers(String action) throws ReflectiveOperationException {
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        // The private map goes from action to a list of receiver records; an action with none has
        // no entry, which counts as 0.
        List<?> records = ((Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).get(action);
        return records == null ? 0 : records.size();
    }

    @Test
    public void savedImages_resumedAgain_keepOneRefreshReceiver_closedKeepNone() throws Exception {
        int before = receivers("TAG_REFRESH1");
        ActivityController<SavedStatusActivity> controller = Robolectric.buildActivity(SavedStatusActivity.class).setup();
        controller.pause().resume().pause().resume();
        assertEquals(before + 1, receivers("TAG_REFRESH1"));
        controller.pause().stop().destroy();
        assertEquals(before, receivers("TAG_REFRESH1"));
    }

    @Test
    public void savedImagesFolderThatCannotBeListed_showsTheEmptyList() throws IOException {
        // The path exists but is no folder, so listing it gives null.
        File folder = new File(AppConstants.imagesFolderPath);
        FileUtils.deleteQuietly(folder);
        FileUtils.writeByteArrayToFile(folder, new byte[]{1});
        Robolectric.buildActivity(SavedStatusActivity.class).setup();

        // savedStatuses and emptyText are static fields of SavedStatusFragment, read here without
        // finding the fragment.
        assertEquals(0, SavedStatusFragment.savedStatuses.size());
        assertEquals(View.VISIBLE, SavedStatusFragment.emptyText.getVisibility());
        assertEquals("Image List Empty.....", SavedStatusFragment.emptyText.getText().toString());
    }

    @Test
    public void videosTab_listsSavedVideos_tapPlaysThemInStatusPlayer() throws IOException {
        FileUtils.deleteQuietly(new File(AppConstants.videosFolderPath));
        File older = new File(AppConstants.videosFolderPath, "older.mp4");
        FileUtils.writeByteArrayToFile(older, new byte[]{1});
        older.setLastModified(1_000_000L);
        FileUtils.writeByteArrayToFile(new File(AppConstants.videosFolderPath, "newer.mp4"), new byte[]{2});
        SavedStatusActivity activity = Robolectric.buildActivity(SavedStatusActivity.class).setup().get();
        activity.findViewById(R.id.tvSecondTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The activity's first fragment holds the tabs; the videos fragment is one of its child
        // fragments.
        MediaTabsFragment tabs = (MediaTabsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        SavedVideosFragment videos = null;
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (fragment instanceof SavedVideosFragment) {
                videos = (SavedVideosFragment) fragment;
            }
        }
        layout(videos.recyclerView);
        assertEquals(2, videos.recyclerView.getAdapter().getItemCount());
        videos.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(WhatsappPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, AppConstants.selectedPosition);
        assertEquals("newer.mp4 older.mp4", PlaybackQueue.statusList.get(0).getName() + " " + PlaybackQueue.statusList.get(1).getName());
        assertEquals(older.getPath(), PlaybackQueue.statusList.get(1).getStatusFullPath());
    }

    @Test
    public void imagePage_delete_removesFileAndReturns() {
        // The grid screen is set up first, so the saved-image list is filled before the pager
        // opens.
        Robolectric.buildActivity(SavedStatusActivity.class).setup();
        DownImageActivity activity = openImage(1);
        assertEquals("b.jpg", ((TextView) activity.findViewById(R.id.tvSaveImageTitle)).getText().toString());

        currentPage(activity).findViewById(R.id.imgDeleteBtnDow).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(AppConstants.imagesFolderPath, "b.jpg").exists());
        assertEquals(2, SavedStatusFragment.savedStatuses.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageWhatsapp_withoutWhatsapp_opensItsStorePage_pageShareSendsProviderUri() {
        Robolectric.buildActivity(SavedStatusActivity.class).setup();
        DownImageActivity activity = openImage(0);
        activity.findViewById(R.id.imgWhatsapp).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"), store.getData());

        currentPage(activity).findViewById(R.id.imgShareSaveImage).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
    }
}
