/*
 * Tests the video service through MainAppData.appHelper, which holds the playlist, the current
 * video and the service itself. setUp fills the playlist with a then b, makes a current and
 * creates the service. Actions are delivered by calling onStartCommand directly. Results are read
 * from currentVideo, the foreground notification and the notification manager.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.VideoPlayerActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import config.AppConstants;
import mediacontrol.MediaButtonReceiver;
import playback.PlaybackQueue;

@RunWith(RobolectricTestRunner.class)
public class VideoServiceTest {
    private Application app;
    private VideoService service;
    private VideoModel a;
    private VideoModel b;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        a = new VideoModel("1", "/sdcard/Movies/a.mp4", "a.mp4", "", null, "", "");
        b = new VideoModel("2", "/sdcard/Movies/b.mp4", "b.mp4", "", null, "", "");
        // Cleared before filling so the playlist holds exactly a then b, whatever an earlier test
        // left in it.
        MainAppData.appHelper.playlist.clear();
        MainAppData.appHelper.playlist.add(a);
        MainAppData.appHelper.playlist.add(b);
        MainAppData.appHelper.currentVideo = a;
        // Only onCreate runs here; each action later goes through the start helper.
        service = Robolectric.buildService(VideoService.class).create().get();
    }

    private void start(Intent intent) {
        // Calls onStartCommand synchronously with no flags and start id 1, ignoring its return
        // value.
        service.onStartCommand(intent, 0, 1);
    }

    @Test
    public void registersItself_postsTheMediaNotification_relaysItsActionsToThePopup() {
        assertSame(service, MainAppData.appHelper.videoService);

        start(new Intent("com.zenlavex.allformatvideoplayer.hdmediaplayer.next").setClass(app, VideoService.class));

        // With a current and b next in the playlist, the next action makes b current.
        assertSame(b, MainAppData.appHelper.currentVideo);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(service.notificationId, shadowOf(service).getLastForegroundNotificationId());
        // Only the first and last of the four actions are checked. getSavedIntent returns the
        // intent wrapped in each PendingIntent.
        assertEquals(4, notification.actions.length);
        assertEquals("com.zenlavex.allformatvideoplayer.hdmediaplayer.previous",
                shadowOf(notification.actions[0].actionIntent).getSavedIntent().getAction());
        assertEquals("com.zenlavex.allformatvideoplayer.hdmediaplayer.close",
                shadowOf(notification.actions[3].actionIntent).getSavedIntent().getAction());
    }

    @Test
    public void mediaButtonReachesThePopupThroughTheReceiverAndTheService() {
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        new MediaButtonReceiver().onReceive(app, button);

        // Robolectric records the service start without running it, so the test delivers the
        // relayed intent itself.
        Intent relayed = shadowOf(app).getNextStartedService();
        assertEquals("com.zenlavex.allformatvideoplayer.hdmediaplayer.video_service_blutooth", relayed.getAction());
        start(relayed);
        assertSame(b, MainAppData.appHelper.currentVideo);
    }

    @Test
    public void openingTheFullPlayerTakesTheServiceOutOfTheForeground() throws Exception {
        // Togglepause is the first action the service receives in this test, and it leaves exactly
        // one notification posted.
        start(new Intent("com.zenlavex.allformatvideoplayer.hdmediaplayer.togglepause").setClass(app, VideoService.class));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A 500 ms clip, 20 frames by writeMp3's count, is enough, since the player activity is
        // only created.
        File file = SampleMedia.writeMp3(new File(Environment.getExternalStorageDirectory(), "a.mp3"), 500);
        ArrayList<VideoModel> queue = new ArrayList<>();
        queue.add(new VideoModel("1", file.getPath(), "a.mp3", "", null, "", ""));
        PlaybackQueue.videos = queue;
        // Both statics are set before the player activity is built, giving it a one-item queue at
        // position 0.
        AppConstants.videoPosition = 0;
        // create() alone, without start or resume, already takes the service out of the foreground
        // and removes its notification.
        Robolectric.buildActivity(VideoPlayerActivity.class).create();

        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(0, shadowOf(nm).size());
    }
}
