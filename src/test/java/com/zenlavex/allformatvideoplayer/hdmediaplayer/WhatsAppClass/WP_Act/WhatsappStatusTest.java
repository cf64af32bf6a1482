/*
 * Covers the status list screen, the folder-permission screen, and saving from both the list and
 * the status pager. StatusDocumentsProvider backs the granted statuses tree, and DownloadsProvider
 * backs saves. Access depends on a persisted read grant on the statuses tree: without it the list
 * sends the user to the permission screen, whose picker result is persisted and reopens the list.
 * Saved copies land in AppConstants.videosFolderPath through output-stream suppliers registered
 * for the URI of the first DownloadsProvider insert, and saving the same file again only shows a
 * toast.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import config.AppConstants;
import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class WhatsappStatusTest {
    /**
     * Relative to the external storage root; the same path forms the tree document ID "primary:" +
     * STATUSES.
     */
    static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

    @Before
    public void emptyFolders() {
        // AppConstants fixes its folder paths when it loads, so they outlive a single test: keep the
        // external storage where they are, and start from empty folders.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.mainFolderPath).getParentFile().getParentFile().toPath());
        FileUtils.deleteQuietly(new File(Environment.getExternalStorageDirectory(), STATUSES));
        FileUtils.deleteQuietly(new File(AppConstants.videosFolderPath));
    }

    /**
     * Last-modified times decide the list order, newest first.
     */
    static File status(String name, long modified, byte[] content) throws IOException {
        File file = new File(new File(Environment.getExternalStorageDirectory(), STATUSES), name);
        FileUtils.writeByteArrayToFile(file, content);
        file.setLastModified(modified);
        return file;
    }

    /** The statuses folder with two videos and an image, and the kept grant on it. */
    static void grantStatuses() throws IOException {
        // These times give the expected order new (3,000,000), photo (2,000,000), old (1,000,000).
        // .nomedia is the newest file but must not be listed, which is why three statuses are
        // expected.
        status("old.mp4", 1_000_000L, new byte[]{1});
        status("new.mp4", 3_000_000L, new byte[]{7, 7, 7});
        status("photo.jpg", 2_000_000L, new byte[]{2});
        status(".nomedia", 4_000_000L, new byte[0]);
        // Registered under the external-storage documents authority, so the tree URI resolves to
        // these files on disk.
        Robolectric.setupContentProvider(StatusDocumentsProvider.class, StatusDocumentsProvider.AUTHORITY);
        Uri tree = DocumentsContract.buildTreeDocumentUri(StatusDocumentsProvider.AUTHORITY, "primary:" + STATUSES);
        // The status screen checks this persisted grant; without this call it behaves as in
        // noAccess_opensPermissionScreen.
        RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    static WhatsappStatusActivity startStatuses() {
        WhatsappStatusActivity activity = Robolectric.buildActivity(WhatsappStatusActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvStatuses);
        // Measuring and laying out at a fixed 1080x1920 binds the visible rows, which row() looks
        // up by adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    static View row(WhatsappStatusActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so this
        // relies on the layout done in startStatuses.
        return ((RecyclerView) activity.findViewById(R.id.rvStatuses)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void noAccess_opensPermissionScreen() {
        WhatsappStatusActivity activity = Robolectric.buildActivity(WhatsappStatusActivity.class).setup().get();
        // With no persisted grant, setup alone starts the permission screen and finishes the list.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WhatsAppPermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionScreen_continueOpensFolderPicker_grantIsKeptAndStatusesOpen_closeLeaves() {
        WhatsAppPermissionActivity activity = Robolectric.buildActivity(WhatsAppPermissionActivity.class).setup().get();
        // The permission screen shows a dialog on setup; its continue and no buttons are reached
        // through the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();

        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        Uri initial = picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        // The picker opens at the statuses folder, because the initial URI's document ID equals
        // statusesPath.
        assertEquals(activity.statusesPath, DocumentsContract.getDocumentId(initial));

        Uri tree = DocumentsContract.buildTreeDocumentUri(StatusDocumentsProvider.AUTHORITY, "primary:" + STATUSES);
        // Returning a picked tree must persist it, start the status list and finish the permission
        // screen.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        assertEquals(WhatsappStatusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        WhatsAppPermissionActivity closing = Robolectric.buildActivity(WhatsAppPermissionActivity.class).setup().get();
        // A fresh instance checks the other answer: declining only finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        assertTrue(closing.isFinishing());
    }

    @Test
    public void withAccess_listsStatusImagesAndVideosNewestFirst_videoOpensStatusPager() throws Exception {
        grantStatuses();
        WhatsappStatusActivity activity = startStatuses();

        assertEquals(3, activity.statuses.size());
        assertEquals("new.mp4", activity.statuses.get(0).getName());
        assertEquals("photo.jpg", activity.statuses.get(1).getName());
        assertEquals("old.mp4", activity.statuses.get(2).getName());
        assertEquals(WhatsappStatusActivity.TYPE_IMAGE, activity.statuses.get(1).getStatusType());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.imgStatusPlay).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.imgStatusPlay).getVisibility());

        // old.mp4 is third in the list but second among the videos, because the pager's playlist
        // holds only new and old; hence pos 1.
        row(activity, 2).findViewById(R.id.imgStatusThumb).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_Player.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("pos", -1));
        // The pager reads its playlist from this preferences key, and titles drop the extension,
        // so old.mp4 becomes "old".
        ArrayList<VideoItem> videos = new Gson().fromJson(activity.getSharedPreferences("yourPrefsKey", 0).getString("MyObject", ""),
                new TypeToken<ArrayList<VideoItem>>() { }.getType());
        assertEquals(2, videos.size());
        assertEquals("old", videos.get(1).title);
        assertEquals(activity.statuses.get(2).getStatusFullPath(), videos.get(1).path);
    }

    @Test
    public void save_copiesStatusVideoIntoVideoFolder_once() throws Exception {
        grantStatuses();
        // Registered under MediaStore.AUTHORITY so the save's insert reaches DownloadsProvider,
        // whose creation also empties its static files list.
        Robolectric.setupContentProvider(DownloadsProvider.class, MediaStore.AUTHORITY);
        WhatsappStatusActivity activity = startStatuses();
        // Streams of the two URIs (ParcelFileDescriptor cannot close under this JVM without --add-opens).
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        File source = new File(new File(Environment.getExternalStorageDirectory(), STATUSES), "new.mp4");
        resolver.registerInputStreamSupplier(Uri.parse(activity.statuses.get(0).getStatusFullPath()), () -> open(source));
        File saved = new File(AppConstants.videosFolderPath, "new.mp4");
        // "0" is the index the first insert returns, so the copied bytes go to saved.
        resolver.registerOutputStreamSupplier(Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "0"), () -> create(saved));

        row(activity, 0).findViewById(R.id.tvStatusSave).performClick();
        assertArrayEquals(new byte[]{7, 7, 7}, FileUtils.readFileToByteArray(saved));

        // The second save must stop before inserting: the toast text must match exactly, and a
        // single files entry means a single insert.
        row(activity, 0).findViewById(R.id.tvStatusSave).performClick();
        assertEquals("File Already Exits.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DownloadsProvider.files.size());
    }

    @Test
    public void statusPagerSave_copiesIntoVideoFolder_thenSaysAlreadySaved() throws Exception {
        // No grant or documents provider is needed here, because the pager takes the file path
        // straight from the stored playlist.
        File clip = status("clip.mp4", 1_000_000L, new byte[]{5, 6});
        ArrayList<VideoItem> items = new ArrayList<>();
        items.add(new VideoItem("clip", clip.getPath()));
        RuntimeEnvironment.getApplication().getSharedPreferences("yourPrefsKey", 0).edit().putString("MyObject", new Gson().toJson(items)).commit();
        Robolectric.setupContentProvider(DownloadsProvider.class, MediaStore.AUTHORITY);
        File saved = new File(AppConstants.videosFolderPath, "clip.mp4");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerOutputStreamSupplier(Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "0"), () -> create(saved));
        Video_Player player = Robolectric.buildActivity(Video_Player.class,
                new Intent(RuntimeEnvironment.getApplication(), Video_Player.class).putExtra("pos", 0)).setup().get();

        player.findViewById(R.id.iv_down).performClick();
        // The download button opens a confirmation dialog, and only its positive button starts the
        // copy.
        player.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the save posted there before the file is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[]{5, 6}, FileUtils.readFileToByteArray(saved));

        player.findViewById(R.id.iv_down).performClick();
        assertEquals("File Already Exits.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DownloadsProvider.files.size());
        // The activity is never destroyed in this test, so its player is released by hand.
        player.player.release();
    }

    /**
     * Supplier lambdas cannot throw IOException, so a failed open fails the test as an
     * AssertionError.
     */
    static java.io.InputStream open(File file) {
        try {
            return FileUtils.openInputStream(file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static java.io.OutputStream create(File file) {
        try {
            // openOutputStream creates missing parent folders, which matters because the setup
            // deletes the video folder.
            return FileUtils.openOutputStream(file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
