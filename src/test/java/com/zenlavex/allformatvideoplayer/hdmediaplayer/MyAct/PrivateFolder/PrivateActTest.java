/*
 * Robolectric tests drive the private-folder activity through its keypad flows: setting a PIN,
 * unlocking, recovering a forgotten PIN and changing it. They also cover hiding and unhiding
 * videos, checking files on disk, records in the hidden-video database, started intents and
 * toasts. Each flow is followed across screens by building the next activity from the intent the
 * previous one started. The "type" extra picks the mode: 0 sets a new PIN, 4 unlocks an existing
 * one, 2 asks for the current PIN. Helpers tap digits, wait for the hidden list to load and lay it
 * out, and work the row popup menus and confirm dialogs.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.VideoPlayerActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.SampleMedia;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import adapters.VideoListAdapter2;
import adapters.VideoMenuListener;
import adapters.VideoMenuListener2;
import config.VideoLibrary;
import database.HiddenVideoDatabase;
import pinlock.PinManager;
import pinlock.PinStorePrefs;
import playback.PlaybackQueue;
import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class PrivateActTest {
    /**
     * Indexed by digit, so KEYS[d] is the button for digit d; type() depends on this order.
     */
    private static final int[] KEYS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    /**
     * Without this, hidden files left by an earlier test would change the item counts that
     * unlock() waits for.
     */
    @Before
    public void emptyPrivateFolder() {
        // The folder's path is fixed when VideoLibrary loads, so it outlives a single test.
        FileUtils.deleteQuietly(new File(VideoLibrary.appFolderPath));
    }

    /**
     * setup() takes the activity through create, start and resume, so its keypad and step text are
     * ready when this returns.
     */
    static PrivateAct start(int type) {
        return Robolectric.buildActivity(PrivateAct.class, new Intent(RuntimeEnvironment.getApplication(), PrivateAct.class)
                .putExtra("type", type)).setup().get();
    }

    static void type(PrivateAct activity, String digits) {
        // A digit picks its key through c - '0' (for example '7' - '0' = 7) and 'C' taps clear;
        // any other character would index outside KEYS and throw.
        for (char c : digits.toCharArray()) {
            activity.findViewById(c == 'C' ? R.id.btnClear : KEYS[c - '0']).performClick();
        }
        // Runs work the taps posted to the main thread, such as the step text, the clearing after
        // a wrong PIN and opening the list, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String stepText(PrivateAct activity) {
        return ((TextView) activity.findViewById(R.id.tvPassStep)).getText().toString();
    }

    static File writeFile(File file) throws IOException {
        // The four bytes {1, 2, 3, 4} let later tests tell this copy apart from files written as
        // {9}.
        FileUtils.writeByteArrayToFile(file, new byte[]{1, 2, 3, 4});
        return file;
    }

    /** Unlocks with the right PIN and waits until the hidden list has loaded and is laid out. */
    static RecyclerView unlock(PrivateAct activity, String pin, int expected) throws InterruptedException {
        type(activity, pin);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // idleUntil keeps running main-thread work until the adapter holds the expected count;
        // assertTrue fails the test if that never happens.
        assertTrue(SampleMedia.idleUntil(() -> activity.videoAdapter.getItemCount() == expected));
        // The RecyclerView only creates view holders once it is measured and laid out; without
        // this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Clicks the item with itemId in the popup menu on screen (an androidx PopupMenu's list). */
    static void clickPopupItem(int itemId) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content view wraps its ListView, so the list is found by a recursive search.
        ListView list = findList(popup.getContentView());
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter's items are the popup's MenuItems, so the target row is matched by its
            // id.
            if (((android.view.MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        // Reached only when no row has the id, which fails the test.
        throw new AssertionError("no menu item " + itemId);
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null when there is none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void setPin_confirmThenSecurityQuestion_storesPinAndOpensFolder() {
        PrivateAct activity = start(0);
        assertEquals(activity.getString(R.string.forSeq), stepText(activity));
        type(activity, "1234");
        assertEquals(activity.getString(R.string.reenter), stepText(activity));
        type(activity, "1234");

        Intent question = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecoverQueAct.class.getName(), question.getComponent().getClassName());
        assertEquals(3, question.getIntExtra("type", -1));
        assertTrue(activity.isFinishing());

        RecoverQueAct recover = Robolectric.buildActivity(RecoverQueAct.class, question).setup().get();
        View confirm = recover.findViewById(R.id.btnConfirm);
        // Confirm starts disabled while the answer field is empty.
        assertFalse(confirm.isEnabled());
        ((EditText) recover.findViewById(R.id.etQueAns)).setText(" Rex ");
        confirm.performClick();

        assertTrue(PinManager.pinStore.verifyPin("1234"));
        // The answer typed as " Rex " is stored trimmed.
        assertEquals("Rex", AppSettings.getInstance(recover).getAnswer());
        Intent folder = shadowOf(recover).getNextStartedActivity();
        assertEquals(PrivateAct.class.getName(), folder.getComponent().getClassName());
        assertEquals(5, folder.getIntExtra("type", -1));

        PrivateAct opened = Robolectric.buildActivity(PrivateAct.class, folder).setup().get();
        assertEquals(View.VISIBLE, opened.findViewById(R.id.rlyVideos).getVisibility());
        // The toast comes from the folder screen opened with type 5.
        assertEquals("Password set Successfully ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setPin_secondEntryDiffers_startsOver() {
        PrivateAct activity = start(0);
        type(activity, "1234");
        type(activity, "4321");
        assertEquals(activity.getString(R.string.forSeq), stepText(activity));
        assertEquals("", activity.enteredPin);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unlock_wrongPinShakesAndClears_rightPinListsHiddenFilesByName_tapPlays() throws Exception {
        PinManager.pinStore.setPin("2580");
        writeFile(new File(VideoLibrary.appFolderPath, "holiday.mp4"));
        writeFile(new File(VideoLibrary.appFolderPath, ".nomedia"));
        PrivateAct activity = start(4);
        assertEquals(activity.getString(R.string.enterPass, 4), stepText(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvForgotPassword).getVisibility());

        // "25C" leaves "2", because clear removes only the last digit. Adding "111" then completes
        // a wrong four-digit PIN, "2111", which is cleared while the list stays hidden.
        type(activity, "25C");
        assertEquals("2", activity.enteredPin);
        type(activity, "111");
        assertEquals("", activity.enteredPin);
        assertEquals(View.GONE, activity.findViewById(R.id.rlyVideos).getVisibility());

        // Only one item is expected: the .nomedia file written above is not listed.
        RecyclerView list = unlock(activity, "2580", 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlyVideos).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlyUnlocked).getVisibility());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("holiday.mp4", ((TextView) row.findViewById(R.id.tvVideoSearchTitle)).getText().toString());

        row.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // Tapping a row hands the hidden file to the player through the static
        // PlaybackQueue.videos.
        assertEquals(new File(VideoLibrary.appFolderPath, "holiday.mp4").getPath(), PlaybackQueue.videos.get(0).getStrPath());
    }

    @Test
    public void backOnTheUnlockScreen_marksThePinChallengeCancelled_andTellsListeners() {
        PinManager.pinStore.setPin("2580");
        PrivateAct activity = start(4);
        ArrayList<Intent> cancelled = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cancelled.add(intent);
            }
        }, new IntentFilter(PrivateAct.ACTION_CANCELLED));

        activity.onBackPressed();
        // LocalBroadcastManager delivers sendBroadcast through a main-thread handler, so the
        // receiver runs only after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((PinStorePrefs) PinManager.pinStore).prefs.getBoolean("PIN_CHALLENGE_CANCELLED_PREFERENCE_KEY", false));
        assertEquals(1, cancelled.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgotPin_wrongAnswerRefused_rightAnswerLeadsToNewPin() {
        PinManager.pinStore.setPin("2580");
        // AppSettings.getInstance runs before the static AppSettings.prefs is used on the next
        // line.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.prefs.edit().putString("key_security_question", "What is your favourite colour?")
                .putString("key_security_answer", "Blue").apply();
        PrivateAct activity = start(4);
        // "Forgot password" leads to the question screen with type 2, which shows the stored
        // question.
        activity.findViewById(R.id.tvForgotPassword).performClick();
        Intent forgot = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, forgot.getIntExtra("type", -1));

        RecoverQueAct recover = Robolectric.buildActivity(RecoverQueAct.class, forgot).setup().get();
        assertEquals("What is your favourite colour?", ((TextView) recover.findViewById(R.id.tvQuestions)).getText().toString());
        ((EditText) recover.findViewById(R.id.etQueAns)).setText("blue");
        recover.findViewById(R.id.btnConfirm).performClick();
        // "blue" is refused against "Blue", so the compare is case-sensitive.
        assertEquals("Wrong answer!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recover).getNextStartedActivity());

        ((EditText) recover.findViewById(R.id.etQueAns)).setText("Blue ");
        recover.findViewById(R.id.btnConfirm).performClick();
        Intent newPin = shadowOf(recover).getNextStartedActivity();
        assertEquals(PrivateAct.class.getName(), newPin.getComponent().getClassName());
        assertEquals(0, newPin.getIntExtra("type", -1));
    }

    @Test
    public void changePin_fromMenu_asksCurrentThenNewPin() throws Exception {
        PinManager.pinStore.setPin("2580");
        PrivateAct activity = start(4);
        unlock(activity, "2580", 0);
        shadowOf(activity).clickMenuItem(R.id.action_modify);
        Intent change = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, change.getIntExtra("type", -1));

        PrivateAct changing = Robolectric.buildActivity(PrivateAct.class, change).setup().get();
        assertEquals(changing.getString(R.string.enterCurrent, 4), stepText(changing));
        type(changing, "1111");
        assertEquals(changing.getString(R.string.enterCurrent, 4), stepText(changing));
        type(changing, "2580");
        assertEquals(changing.getString(R.string.forSeq), stepText(changing));
        type(changing, "7777");
        type(changing, "7777");
        Intent question = shadowOf(changing).getNextStartedActivity();
        assertEquals(RecoverQueAct.class.getName(), question.getComponent().getClassName());
        assertEquals("7777", question.getStringExtra("pinCode"));
        // Backing out of the security question keeps the old PIN.
        Robolectric.buildActivity(RecoverQueAct.class, question).setup().get().onBackPressed();
        assertTrue(PinManager.pinStore.verifyPin("2580"));
    }

    /** Locks a video through the Videos page's row menu and waits until the lock thread is done. */
    static void lock(AppCompatActivity host, VideoModel video) throws InterruptedException {
        // The row-menu listener is built directly, on a plain host activity at position 0, and
        // given a fake action_lock item, so no popup is needed.
        new VideoMenuListener(new VideoListAdapter2(host, null), video, 0).onMenuItemClick(new RoboMenuItem(R.id.action_lock));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Leaving the app's video list is the sign the lock work has finished.
        assertTrue(SampleMedia.idleUntil(() -> !MainAppData.appHelper.videoList.contains(video)));
    }

    /** Opens the first hidden video's menu, picks Unlock, confirms and waits until the lock thread is done. */
    static void unhideFirstRow(RecyclerView list) throws Exception {
        // The row's option icon opens the popup menu that clickPopupItem searches.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgViewOption).performClick();
        clickPopupItem(R.id.action_un_lock);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // get() blocks until the empty task, submitted after the unlock task, has run; the next
        // idle then runs UI updates posted back to the main thread.
        VideoMenuListener2.lockExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unhide_whenItsNameIsTakenAgainInItsFolder_keepsBothVideos() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        File original = writeFile(new File(movies, "trip.mp4"));
        VideoModel video = new VideoModel("7", original.getPath(), "trip.mp4", "00:04", null, "4 B", "01/01/2026");
        MainAppData.appHelper.videoList = new ArrayList<>();
        MainAppData.appHelper.videoList.add(video);
        lock(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), video);
        // A new video of the same name arrives in the folder.
        FileUtils.writeByteArrayToFile(original, new byte[]{9});

        PinManager.pinStore.setPin("2580");
        unhideFirstRow(unlock(start(4), "2580", 1));
        assertArrayEquals(new byte[]{9}, FileUtils.readFileToByteArray(original));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, FileUtils.readFileToByteArray(new File(movies, "trip (1).mp4")));
    }

    @Test
    public void unhide_aHiddenFileWithoutRecord_staysAndSaysSo() throws Exception {
        writeFile(new File(VideoLibrary.appFolderPath, "holiday.mp4"));
        PinManager.pinStore.setPin("2580");
        unhideFirstRow(unlock(start(4), "2580", 1));
        assertTrue(new File(VideoLibrary.appFolderPath, "holiday.mp4").exists());
        assertEquals("UnLock failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hideTwoVideosOfOneName_keepsBothCopies_eachWithItsFolder() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File first = writeFile(new File(movies, "trip.mp4"));
        File second = new File(camera, "trip.mp4");
        FileUtils.writeByteArrayToFile(second, new byte[]{9});
        MainAppData.appHelper.videoList = new ArrayList<>();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        for (File original : new File[]{first, second}) {
            VideoModel video = new VideoModel("7", original.getPath(), "trip.mp4", "00:04", null, "4 B", "01/01/2026");
            MainAppData.appHelper.videoList.add(video);
            lock(host, video);
        }

        assertFalse(first.exists());
        assertFalse(second.exists());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, FileUtils.readFileToByteArray(new File(VideoLibrary.appFolderPath, "trip.mp4")));
        assertArrayEquals(new byte[]{9}, FileUtils.readFileToByteArray(new File(VideoLibrary.appFolderPath, "trip (1).mp4")));
        // The record stores the parent folder's path, not the file's full path.
        assertEquals(movies.getPath(), new HiddenVideoDatabase(host).findByTitle("trip.mp4").getStrOldPath());
        assertEquals(camera.getPath(), new HiddenVideoDatabase(host).findByTitle("trip (1).mp4").getStrOldPath());
    }

    @Test
    public void hideThenUnhide_movesFileWithItsRecordAndBack() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        File original = writeFile(new File(movies, "trip.mp4"));
        VideoModel video = new VideoModel("7", original.getPath(), "trip.mp4", "00:04", null, "4 B", "01/01/2026");
        MainAppData.appHelper.videoList = new ArrayList<>();
        MainAppData.appHelper.videoList.add(video);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        lock(host, video);

        File hidden = new File(VideoLibrary.appFolderPath, "trip.mp4");
        assertFalse(original.exists());
        assertTrue(hidden.exists());
        assertTrue(new File(VideoLibrary.appFolderPath, ".nomedia").exists());
        assertFalse(MainAppData.appHelper.videoList.contains(video));
        assertEquals(movies.getPath(), new HiddenVideoDatabase(host).findByTitle("trip.mp4").getStrOldPath());
        // No PIN has been set yet, so hiding sends the host to the PIN screen with type 0.
        Intent setPin = shadowOf(host).getNextStartedActivity();
        assertEquals(PrivateAct.class.getName(), setPin.getComponent().getClassName());
        assertEquals(0, setPin.getIntExtra("type", -1));

        PinManager.pinStore.setPin("2580");
        PrivateAct activity = start(4);
        unhideFirstRow(unlock(activity, "2580", 1));

        assertTrue(original.exists());
        assertFalse(hidden.exists());
        assertNull(new HiddenVideoDatabase(host).findByTitle("trip.mp4"));
        assertEquals(0, activity.videoAdapter.getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoVideoTxt).getVisibility());
    }

    @Test
    public void pinStore_isCreatedAtStart_storesHashedPin_removesOnNull() {
        assertFalse(PinManager.pinStore.isPinSet());
        PinManager.pinStore.setPin("0000");
        PinStorePrefs store = (PinStorePrefs) PinManager.pinStore;
        assertFalse(store.prefs.getString(PinStorePrefs.PASSCODE_KEY, "").contains("0000"));
        assertTrue(store.verifyPin("0000"));
        assertFalse(store.verifyPin("0001"));
        assertFalse(store.verifyPin(null));

        // Running init again keeps the PIN already stored.
        PinManager.getInstance().init(RuntimeEnvironment.getApplication(), PrivateAct.class);
        assertTrue(PinManager.pinStore.verifyPin("0000"));

        PinManager.pinStore.setPin(null);
        assertFalse(PinManager.pinStore.isPinSet());
        assertFalse(PinManager.pinStore.verifyPin("0000"));
    }
}
