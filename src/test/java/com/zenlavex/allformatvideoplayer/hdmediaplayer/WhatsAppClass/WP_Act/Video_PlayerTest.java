/*
 * Drives Video_Player end to end over a two-video playlist that the activity reads as JSON from
 * the "yourPrefsKey" preferences, starting at the index in the "pos" extra. The test requires that
 * the first page plays its file and that the page's loading view hides once the player is ready.
 * It also requires that the play button toggles playWhenReady and that the end of a clip moves to
 * the next page with a new player. Finally, the activity must finish after the last clip, and
 * destroying it must release the player.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.SampleMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class Video_PlayerTest {

    @Test
    public void playsTheVisiblePage_hidesTheLoadingView_movesOnAtTheEnd_closesAfterTheLast_releasesThePlayer() throws Exception {
        // Status videos end in ".mp4"; the content is a short MP3, which ExoPlayer sniffs and
        // plays on its own clock (no decoder here).
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        // Two clips are needed so the test sees both an advance to the next page and the finish
        // after the last one.
        File first = SampleMedia.writeMp3(new File(dir, "one.mp4"), 3000);
        File second = SampleMedia.writeMp3(new File(dir, "two.mp4"), 3000);
        ArrayList<VideoItem> items = new ArrayList<>();
        items.add(new VideoItem("one", first.getPath()));
        items.add(new VideoItem("two", second.getPath()));
        RuntimeEnvironment.getApplication().getSharedPreferences("yourPrefsKey", 0).edit()
                .putString("MyObject", new Gson().toJson(items)).commit();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Video_Player.class).putExtra("pos", 0);
        // setup runs the activity through create, start and resume, so a player exists before any
        // check.
        ActivityController<Video_Player> controller = Robolectric.buildActivity(Video_Player.class, intent).setup();
        Video_Player activity = controller.get();

        assertNotNull(activity.player);
        Video_Player.VideoAdapter.ItemHolder page = activity.currentHolder;
        assertEquals(Uri.parse(first.getPath()), activity.player.getCurrentMediaItem().playbackProperties.uri);
        assertEquals(first.getPath(), activity.downloadUrl);

        // The first click pauses, which shows that playback had already been requested at setup.
        page.playbackButton.performClick();
        assertFalse(activity.player.getPlayWhenReady());
        assertTrue(SampleMedia.idleUntil(() -> page.progressView.getVisibility() == View.GONE));
        assertEquals(Player.STATE_READY, activity.player.getPlaybackState());
        page.playbackButton.performClick();
        assertTrue(activity.player.getPlayWhenReady());

        SimpleExoPlayer firstPlayer = activity.player;
        // Each page gets its own player, so the advance is detected by the position reaching 1 and
        // the field holding a different instance.
        assertTrue(SampleMedia.idleUntil(() -> activity.currentPosition == 1 && activity.player != firstPlayer));
        assertNotNull(activity.player);
        assertNotSame(firstPlayer, activity.player);
        assertEquals(Uri.parse(second.getPath()), activity.player.getCurrentMediaItem().playbackProperties.uri);

        assertTrue(SampleMedia.idleUntil(activity::isFinishing));
        SimpleExoPlayer lastPlayer = activity.player;
        // Pausing, stopping and destroying must clear the field and leave the last player idle.
        controller.pause().stop().destroy();
        assertNull(activity.player);
        assertEquals(Player.STATE_IDLE, lastPlayer.getPlaybackState());
    }
}
