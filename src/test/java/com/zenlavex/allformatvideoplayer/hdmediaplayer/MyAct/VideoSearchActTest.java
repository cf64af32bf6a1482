/*
 * Drives the video search screen under Robolectric. A fake media provider is seeded with three
 * videos, and MainActivity is pumped until VideoLibrary.videoList holds them. The search icon's
 * intent is then used to build VideoSearchAct, which is filtered, laid out and tapped. The result
 * is read through static state the search screen hands to the player, AppConstants.videoPosition
 * and PlaybackQueue.videos.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import config.AppConstants;
import config.VideoLibrary;
import loader.FakeMediaProvider;
import playback.PlaybackQueue;

@RunWith(RobolectricTestRunner.class)
public class VideoSearchActTest {

    /**
     * Keeps list order, so comparing the toString of the result checks both which videos matched
     * and their order.
     */
    private static ArrayList<String> titles(ArrayList<VideoModel> videos) {
        ArrayList<String> titles = new ArrayList<>();
        for (VideoModel video : videos) {
            titles.add(video.getStrTitleVideo());
        }
        return titles;
    }

    @Test
    public void searchIconOpensSearch_rowsHaveNoOptionButton_aTapPlaysTheResultListAtThatIndex_andCollapsingCloses() throws Exception {
        shadowOf(MainAppData.instance).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        FakeMediaProvider.reset();
        // Registered under the MediaStore authority "media", so media queries made by the app
        // reach the fake provider holding the videos added below.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        FakeMediaProvider.addVideo(movies, "Summer trip.mp4", 1000, 0, 0);
        FakeMediaProvider.addVideo(movies, "trip home.mp4", 1000, 0, 0);
        FakeMediaProvider.addVideo(movies, "party.mp4", 1000, 0, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each round sleeps 10 ms of real time, letting other threads work, and advances the main
        // looper 100 ms. After 300 rounds the loop gives up silently and the later assertions fail
        // instead.
        for (int i = 0; i < 300 && (VideoLibrary.videoList == null || VideoLibrary.videoList.size() < 3); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        main.searchIcon.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The whole flag word is compared, so any other flag on the intent also fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, open.getFlags());
        VideoSearchAct search = Robolectric.buildActivity(VideoSearchAct.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With submit false, the adapter must already be filtered from the query text alone.
        search.searchView.setQuery("trip", false);
        assertEquals("[trip home.mp4, Summer trip.mp4]", titles(search.adapter.videos).toString());

        RecyclerView list = search.recyclerView;
        // RecyclerView creates and binds view holders only during layout. Without this measure and
        // layout at an exact 1080 by 2000, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // the row menu is the private folder's (Unlock ...): search rows show no option button
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgViewOption).getVisibility());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The index counts within the filtered results, not within the whole library of three.
        assertEquals(1, AppConstants.videoPosition);
        // The queue handed to the player is the filtered list in displayed order, which is what
        // makes index 1 point at Summer trip.mp4.
        assertEquals("[trip home.mp4, Summer trip.mp4]", titles(PlaybackQueue.videos).toString());

        ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).collapseActionView();
        // Collapsing the search action view ends the screen: isFinishing is already true right
        // after the call.
        assertTrue(search.isFinishing());
    }
}
