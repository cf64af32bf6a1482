/*
 * Tests PopupPlayerController, the overlay player reached through the shared
 * MainAppData.appHelper, along with the playlist and current video held there. Showing the popup
 * adds its view to the window manager and starts VideoService. Its buttons resize, pause or close
 * the popup or hand off to the full-screen player, while handleAction steps through the playlist.
 * Windows are inspected through Robolectric's window-manager shadow, and because the helper
 * outlives a single test, setUp rebuilds the playlist each time.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.VideoPlayerActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.VideoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupPlayerControllerTest {
    private Application app;
    private PopupPlayerController popup;
    private VideoModel a;
    private VideoModel b;
    private VideoModel c;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Reports overlay permission as granted before any popup is shown.
        ShadowSettings.setCanDrawOverlays(true);
        popup = MainAppData.appHelper.popupPlayer;
        a = new VideoModel("1", "/sdcard/Movies/a.mp4", "a.mp4", "", null, "", "");
        b = new VideoModel("2", "/sdcard/Movies/b.mp4", "b.mp4", "", null, "", "");
        c = new VideoModel("3", "/sdcard/Movies/c.mp4", "c.mp4", "", null, "", "");
        // The helper is shared across tests, so the playlist is cleared and refilled as a, b, c.
        MainAppData.appHelper.playlist.clear();
        MainAppData.appHelper.playlist.add(a);
        MainAppData.appHelper.playlist.add(b);
        MainAppData.appHelper.playlist.add(c);
    }

    private List<?> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Returns the views currently added through the app's window manager; closing the popup
        // must leave none.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    @Test
    public void showPopupAddsTheWindowAndStartsTheService_resizeCycles_closeRemovesIt() {
        MainAppData.appHelper.currentVideo = a;
        popup.showPopup(true);

        assertTrue(windows().contains(popup.popupView));
        assertTrue(MainAppData.appHelper.isPopupShowing());
        // Showing the popup must also start VideoService, which is read from the app's queue of
        // started services.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(VideoService.class.getName(), service.getComponent().getClassName());

        int[] widths = new int[4];
        widths[0] = popup.layoutParams.width;
        // Three clicks on the resize button must give three distinct widths and then return to the
        // first, so the sizes cycle with period three.
        for (int i = 1; i < 4; i++) {
            popup.popupView.findViewById(R.id.btnScreenResize).performClick();
            widths[i] = popup.layoutParams.width;
        }
        assertNotEquals(widths[0], widths[1]);
        assertNotEquals(widths[1], widths[2]);
        assertNotEquals(widths[0], widths[2]);
        assertEquals(widths[0], widths[3]);

        popup.popupView.findViewById(R.id.closePopup).performClick();
        // Closing must drop the view reference, remove the window and clear the showing flag.
        assertNull(popup.popupView);
        assertTrue(windows().isEmpty());
        assertFalse(MainAppData.appHelper.isPopupShowing());
    }

    @Test
    public void fullScreenButtonClosesThePopupAndOpensThePlayer() {
        MainAppData.appHelper.currentVideo = a;
        popup.showPopup(true);
        // Takes the service intent that showPopup queued; the check below reads the separate
        // activity queue.
        shadowOf(app).getNextStartedService();

        popup.popupView.findViewById(R.id.btnFullScreenMode).performClick();

        assertTrue(windows().isEmpty());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The player is started from outside an activity, with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void nextAndPreviousWrapAroundThePlaylist() {
        MainAppData.appHelper.currentVideo = c;
        // handleAction works without a shown popup. From c, the last item, next wraps to a;
        // previous from a wraps back to c, and previous again gives b.
        popup.handleAction("com.zenlavex.allformatvideoplayer.hdmediaplayer.next");
        assertSame(a, MainAppData.appHelper.currentVideo);

        popup.handleAction("com.zenlavex.allformatvideoplayer.hdmediaplayer.previous");
        assertSame(c, MainAppData.appHelper.currentVideo);

        popup.handleAction("com.zenlavex.allformatvideoplayer.hdmediaplayer.previous");
        assertSame(b, MainAppData.appHelper.currentVideo);
    }

    @Test
    public void playPauseButtonTogglesBetweenPausedAndPlaying() {
        MainAppData.appHelper.currentVideo = a;
        popup.showPopup(true);
        // Right after showPopup(true) the drawable shows the playing state, and each click flips
        // it.
        assertFalse(popup.playPauseDrawable.paused);

        popup.popupView.findViewById(R.id.btnPauPlay).performClick();
        assertTrue(popup.playPauseDrawable.paused);
        popup.popupView.findViewById(R.id.btnPauPlay).performClick();
        assertFalse(popup.playPauseDrawable.paused);
    }

    @Test
    public void showPopupWithoutACurrentVideoKeepsTheLastOne() {
        MainAppData.appHelper.currentVideo = a;
        popup.showPopup(false);
        // With no current video, showing the popup again keeps the video it already had, even when
        // repeated.
        MainAppData.appHelper.currentVideo = null;
        popup.showPopup(false);
        popup.showPopup(false);
        assertSame(a, popup.currentVideo);
    }
}
