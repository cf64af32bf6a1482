/*
 * Robolectric tests run VideoPlayerActivity with ExoPlayer on two short generated MP3 files,
 * queued through the static PlaybackQueue.videos. They check moving through the queue, play and
 * pause, the controls lock, the audio track dialog, drag gestures for seek, volume and brightness,
 * sharing, crop and rotate, and the two fallbacks: a storage permission granted late and a video
 * taken from intent data. setUp grants storage permissions, writes the files and resets the static
 * position and lock state. open() builds the activity and pauses it once it is ready.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.SampleMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import config.AppConstants;
import playback.PlaybackQueue;
import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private File first;
    private File second;
    /**
     * Kept so tests can drive lifecycle steps such as pause and resume after open().
     */
    private ActivityController<VideoPlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The FileProvider's cached roots are dropped so share URIs are built for this test's
        // storage directory.
        SampleMedia.forgetFileProviderRoots();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        first = SampleMedia.writeMp3(new File(movies, "first.mp3"), 3000);
        second = SampleMedia.writeMp3(new File(movies, "second.mp3"), 3000);
        ArrayList<VideoModel> queue = new ArrayList<>();
        queue.add(new VideoModel("1", first.getPath(), "first.mp3", "", null, "", ""));
        queue.add(new VideoModel("2", second.getPath(), "second.mp3", "", null, "", ""));
        PlaybackQueue.videos = queue;
        // Static state is reset here, since a test that locks the player or moves through the
        // queue would otherwise leave it changed for the next test.
        AppConstants.videoPosition = 0;
        VideoPlayerActivity.isLocked = false;
    }

    private VideoPlayerActivity open() throws InterruptedException {
        controller = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        VideoPlayerActivity activity = controller.get();
        // The activity asks to play as soon as it is set up.
        assertTrue(activity.player.getPlayWhenReady());
        // Paused, so the position stays put while the test works the controls.
        activity.findViewById(R.id.imgPause).performClick();
        // Waiting for STATE_READY means seeks and position reads below act on a prepared item.
        assertTrue(SampleMedia.idleUntil(() -> activity.player.getPlaybackState() == Player.STATE_READY));
        return activity;
    }

    private static String text(VideoPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheQueue_theEndOfAnItemPlaysTheNext_theEndOfTheLastCloses() throws Exception {
        VideoPlayerActivity activity = open();
        assertEquals(first, activity.currentFile);
        assertEquals("first.mp3", text(activity, R.id.tvName));
        assertEquals(Uri.fromFile(first), activity.player.getCurrentMediaItem().playbackProperties.uri);

        activity.findViewById(R.id.imgPlay).performClick();
        assertTrue(SampleMedia.idleUntil(() -> activity.currentIndex == 1));
        assertEquals("second.mp3", text(activity, R.id.tvName));
        assertEquals(Uri.fromFile(second), activity.player.getCurrentMediaItem().playbackProperties.uri);
        assertFalse(activity.isFinishing());

        assertTrue(SampleMedia.idleUntil(activity::isFinishing));
        assertEquals(Player.STATE_IDLE, activity.player.getPlaybackState());
    }

    @Test
    public void pauseAndPlayButtonsToggleAndSwap_aResumeKeepsThePlace_backFinishes() throws Exception {
        VideoPlayerActivity activity = open();
        View play = activity.findViewById(R.id.imgPlay);
        View pause = activity.findViewById(R.id.imgPause);

        play.performClick();
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());

        pause.performClick();
        assertFalse(activity.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());

        activity.player.seekTo(1500);
        controller.pause().resume();
        assertEquals(1500, activity.player.getCurrentPosition());

        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(MainActivity.isBackPressed);
    }

    @Test
    public void lockHidesTheControlsUntilUnlock() throws Exception {
        VideoPlayerActivity activity = open();
        PlayerView playerView = activity.findViewById(R.id.player_view);
        View unlock = activity.findViewById(R.id.imgUnlock);
        // The header follows the controller's visibility.
        playerView.hideController();
        assertEquals(View.GONE, activity.findViewById(R.id.rlyHeader).getVisibility());

        activity.findViewById(R.id.imgLock).performClick();
        assertFalse(playerView.getUseController());
        assertEquals(View.GONE, activity.findViewById(R.id.tvName).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_back).getVisibility());
        assertEquals(View.VISIBLE, unlock.getVisibility());

        unlock.performClick();
        assertTrue(playerView.getUseController());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvName).getVisibility());
        assertEquals(View.GONE, unlock.getVisibility());
    }

    @Test
    public void audioButtonOpensTheTrackDialog_andPauses() throws Exception {
        VideoPlayerActivity activity = open();
        // Playback is started first, so the check that opening the dialog pauses means something.
        activity.findViewById(R.id.imgPlay).performClick();
        View audio = activity.findViewById(R.id.btnAudio);
        assertEquals(View.VISIBLE, audio.getVisibility());

        audio.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.player.getPlayWhenReady());
    }

    /**
     * The drag is a down event and moves at +50 ms and +100 ms. No ACTION_UP is sent, so the
     * gesture is still under way when the test checks the overlay boxes.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE,
                (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
    }

    @Test
    public void horizontalDragSeeks_verticalDragOnTheRightSetsTheVolume() throws Exception {
        VideoPlayerActivity activity = open();
        PlayerView playerView = activity.findViewById(R.id.player_view);
        int w = playerView.getWidth();
        int h = playerView.getHeight();
        assertTrue(w > 0 && h > 0);

        // At the start, so the drag has the whole video to seek in.
        activity.player.seekTo(0);
        drag(playerView, w * 0.05f, h * 0.5f, w * 0.95f, h * 0.5f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llyFastForwardBox).getVisibility());
        assertTrue(activity.player.getCurrentPosition() >= 2000);

        AudioManager audio = (AudioManager) activity.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // Upward means y falls from 90% to 20% of the height.
        drag(playerView, w * 0.8f, h * 0.9f, w * 0.8f, h * 0.2f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.volumeBox).getVisibility());
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);

        drag(playerView, w * 0.2f, h * 0.9f, w * 0.2f, h * 0.2f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llyBrightnessBox).getVisibility());
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        assertTrue(brightness > 0.5f);
        assertEquals(brightness, AppSettings.getInstance(activity).prefs.getFloat("last_brightness", 0f), 0.001f);
    }

    @Test
    public void shareSendsTheCurrentVideoThroughTheFileProvider() throws Exception {
        VideoPlayerActivity activity = open();
        activity.findViewById(R.id.imgNext).performClick();

        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("second.mp3"));
    }

    @Test
    public void nextPreparesTheNext_previousStopsAtTheFirst_nextIsDisabledAfterTheLast() throws Exception {
        VideoPlayerActivity activity = open();
        View next = activity.findViewById(R.id.imgNext);

        activity.findViewById(R.id.imgPrevious).performClick();
        assertEquals(0, activity.currentIndex);
        assertEquals(first, activity.currentFile);

        next.performClick();
        assertEquals("second.mp3", text(activity, R.id.tvName));
        assertEquals(Uri.fromFile(second), activity.player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(activity.player.getPlayWhenReady());
        next.performClick();
        assertFalse(next.isEnabled());
        assertEquals(1, activity.currentIndex);
        assertEquals(second, activity.currentFile);
        // Share still finds the video that plays.
        activity.findViewById(R.id.btnShare).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);

        activity.findViewById(R.id.imgPrevious).performClick();
        assertTrue(next.isEnabled());
        assertEquals(first, activity.currentFile);
    }

    @Test
    public void cropCyclesZoomFitFill_rotateTurnsToLandscape() throws Exception {
        VideoPlayerActivity activity = open();
        activity.findViewById(R.id.imgRotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        PlayerView playerView = activity.findViewById(R.id.player_view);
        View crop = activity.findViewById(R.id.imgCrop);
        int[] expected = {AspectRatioFrameLayout.RESIZE_MODE_ZOOM, AspectRatioFrameLayout.RESIZE_MODE_FIT,
                AspectRatioFrameLayout.RESIZE_MODE_FILL};
        for (int mode : expected) {
            crop.performClick();
            assertEquals(mode, playerView.getResizeMode());
        }
    }

    @Test
    public void withoutStoragePermission_theGrantPreparesTheVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        assertEquals(Player.STATE_IDLE, activity.player.getPlaybackState());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Player.STATE_BUFFERING, activity.player.getPlaybackState());
        assertEquals(Uri.fromFile(first), activity.player.getCurrentMediaItem().playbackProperties.uri);
    }

    @Test
    public void withoutAQueue_theIntentsVideoPlaysUnderItsName() throws Exception {
        PlaybackQueue.videos = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .setData(Uri.fromFile(first));
        try {
            VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
            assertEquals("first.mp3", text(activity, R.id.tvName));
            assertEquals(Uri.fromFile(first), activity.player.getCurrentMediaItem().playbackProperties.uri);
        } finally {
            // Runs even if an assertion fails, so PlaybackQueue.videos is left as an empty list
            // rather than null.
            PlaybackQueue.videos = new ArrayList<>();
        }
    }
}
