/*
 * Checks that VideoLoader reads videos from the media provider on a worker thread and hands a
 * single list back on the main thread, newest first. Each video must carry its duration,
 * resolution, size and ID formatted for display. FakeMediaProvider supplies the rows and is reset
 * and registered before each test.
 */
package loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoLoaderTest {
    private Activity activity;

    @Before
    public void setUp() {
        FakeMediaProvider.reset();
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Loads on the worker and returns what reached the main thread. */
    static ArrayList<VideoModel> load(VideoLoader loader) throws InterruptedException {
        ArrayList<ArrayList<VideoModel>> result = new ArrayList<>();
        loader.load(videos -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            result.add(videos);
        });
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
        // a callback posted there can run.
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Released before asserting that exactly one list arrived.
        loader.release();
        assertEquals(1, result.size());
        return result.get(0);
    }

    @Test
    public void readsEveryVideoWithItsDetails_newestFirst() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // old.mkv gets ID 1 and clip.mp4 gets ID 2, so clip comes first. 65,000 ms is 1 min 5 s,
        // shown as "01:05", and 3,725,000 ms is 1 h 2 min 5 s, shown as "1:02:05". A 0x0 size
        // leaves the resolution null.
        FakeMediaProvider.addVideo(movies, "old.mkv", 3_725_000, 0, 0);
        File clip = FakeMediaProvider.addVideo(movies, "clip.mp4", 65_000, 1280, 720);

        ArrayList<VideoModel> videos = load(new VideoLoader(activity));

        assertEquals(2, videos.size());
        VideoModel first = videos.get(0);
        assertEquals(clip.getAbsolutePath(), first.getStrPath());
        assertEquals("clip.mp4", first.getStrTitleVideo());
        assertEquals("01:05", first.getStrDurations());
        assertEquals("1280x720", first.getStrResolutions());
        assertEquals("2.0 KB", first.getStrFileSize());
        assertEquals("2", first.getStrVidID());
        assertEquals("1:02:05", videos.get(1).getStrDurations());
        assertNull(videos.get(1).getStrResolutions());
    }
}
