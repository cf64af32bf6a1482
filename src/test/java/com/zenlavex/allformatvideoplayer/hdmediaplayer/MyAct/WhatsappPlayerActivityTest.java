/*
 * Tests the status player screen, which reads its list and start index from
 * PlaybackQueue.statusList and AppConstants.selectedPosition. setUp writes two short silent MP3
 * files and fills both statics before any activity is built. The first test walks the list with
 * pause, next and share, then waits for the end of the last item to close the screen. The second
 * checks that a horizontal drag seeks in proportion to its length.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.SavedStatusModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.SampleMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import config.AppConstants;
import playback.PlaybackQueue;

@RunWith(RobolectricTestRunner.class)
public class WhatsappPlayerActivityTest {
    private File first;
    private File second;

    @Before
    public void setUp() throws Exception {
        // Must run before any share in a test, since roots cached for an earlier test's storage
        // would otherwise be reused.
        SampleMedia.forgetFileProviderRoots();
        File statuses = new File(Environment.getExternalStorageDirectory(), "Download/Statuses");
        first = SampleMedia.writeMp3(new File(statuses, "s1.mp3"), 3000);
        second = SampleMedia.writeMp3(new File(statuses, "s2.mp3"), 3000);
        ArrayList<SavedStatusModel> list = new ArrayList<>();
        list.add(new SavedStatusModel(first.getPath(), "s1.mp3", 1));
        list.add(new SavedStatusModel(second.getPath(), "s2.mp3", 1));
        PlaybackQueue.statusList = list;
        // Both statics are set, and changed if at all, before buildActivity, since the activity
        // picks its first item from them when built.
        AppConstants.selectedPosition = 0;
    }

    @Test
    public void playsTheStatusList_nextPreparesTheSecond_shareSendsIt_endOfLastCloses() throws Exception {
        WhatsappPlayerActivity activity = Robolectric.buildActivity(WhatsappPlayerActivity.class).setup().get();
        assertEquals("s1.mp3", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals(Uri.fromFile(first), activity.player.getCurrentMediaItem().playbackProperties.uri);
        // Pausing keeps the position still while idleUntil advances the looper clock. Still
        // playing, the clip would run on while the test waits for STATE_READY.
        activity.findViewById(R.id.imgPause).performClick();
        assertFalse(activity.player.getPlayWhenReady());
        assertTrue(SampleMedia.idleUntil(() -> activity.player.getPlaybackState() == Player.STATE_READY));

        activity.findViewById(R.id.imgNext).performClick();
        // Next moves to index 1 and loads s2.mp3. It also turns playWhenReady back on, even though
        // the first item was paused.
        assertEquals(1, activity.currentIndex);
        assertEquals("s2.mp3", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals(Uri.fromFile(second), activity.player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(activity.player.getPlayWhenReady());

        activity.findViewById(R.id.btnShare).performClick();
        // The started activity is a chooser; the actual ACTION_SEND intent travels in its
        // EXTRA_INTENT extra.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        // The shared stream is the item on screen, s2.mp3, not the one the activity opened with.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("s2.mp3"));

        // s2.mp3 is playing and is last in the list. Advancing the clock past its three seconds
        // ends playback, which must finish the activity; idleUntil allows about 20 s.
        assertTrue(SampleMedia.idleUntil(activity::isFinishing));
    }

    @Test
    public void horizontalDrag_seeksByItsLengthFromWherePlaybackStoodAtTheTouch() throws Exception {
        // A 20 s clip puts a quarter and a half at about 5000 and 10000 ms, far apart next to the
        // 50 ms tolerance of the position checks.
        File longer = SampleMedia.writeMp3(new File(first.getParentFile(), "long.mp3"), 20000);
        PlaybackQueue.statusList.set(0, new SavedStatusModel(longer.getPath(), "long.mp3", 1));
        WhatsappPlayerActivity activity = Robolectric.buildActivity(WhatsappPlayerActivity.class).setup().get();
        // Paused so the position changes only by seeking, not by the clock that idleUntil
        // advances.
        activity.findViewById(R.id.imgPause).performClick();
        assertTrue(SampleMedia.idleUntil(() -> activity.player.getPlaybackState() == Player.STATE_READY));
        long duration = activity.player.getDuration();
        View view = activity.playerView;
        float width = view.getWidth();
        long time = SystemClock.uptimeMillis();

        // One drag to the right, a quarter of the width and then half of it: it ends at half the
        // clip, not half of what was left after the first quarter.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, width / 4, 100, 0));
        assertEquals(duration / 4, activity.player.getContentPosition(), 50);
        // The move is measured from the ACTION_DOWN point and from the position at that touch, 0.
        // So width/2 lands near 10000 ms of the 20 s clip. Stepping from the last position would
        // instead give 5000 plus half of the remaining 15000, that is 12500.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, width / 2, 100, 0));
        assertEquals(duration / 2, activity.player.getContentPosition(), 50);
    }
}
