/*
 * Drives the launcher activity under Robolectric against a local ad-key server. It checks how the
 * splash fetches remote ad config, applies or caches it, and then hands off to the main screen or
 * the permission screen. setUp resets process-wide ad state and points AdKeyManager.baseUrl at a
 * freshly started server, so every test starts with no config loaded. tearDown stops that server
 * and closes the unresponsive socket when a test opened one. Most tests launch, wait on a static
 * flag or request list with a time limit, idle the looper so queued delays fire, then read which
 * activity was started next.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.google.android.gms.ads.StandInAdServer;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.SplashOpenAds;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;

import adkeyserver.AdKeyServer;
import ads.AdTestState;
import ads.BannerAds;
import ads.config.AdKeyManager;

/** The splash: remote ad config from the ad-key server on 127.0.0.1, then the splash ad flow. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * The package name is the key the server is asked for; tests expect the request list to hold
     * it exactly once, so a duplicate fetch fails them.
     */
    private static final String PACKAGE = "com.zenlavex.allformatvideoplayer.hdmediaplayer";
    /**
     * Unit IDs the server's default config is expected to serve; tests compare them with BannerAds
     * fields and the units that StandInAdServer was asked for.
     */
    private static final String SERVED_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    private static final String SERVED_SPLASH = "ca-app-pub-3940256099942544/9257395921";
    private static final String SERVED_SPLASH_EXTRA = "ca-app-pub-3940256099942544/3419835294";

    private Application app;
    private AdKeyServer server;
    /**
     * Only the timeout test sets this, so it stays null elsewhere and tearDown skips it.
     */
    private ServerSocket silentServer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs first because the static fields the tests assert on (configLoaded,
        // interstitialUnit, elapsedSeconds) live on between tests in one JVM.
        AdTestState.freshProcess(app);
        server = AdKeyServer.start();
        // Must be set before any launch, since the fetch starts during setup; the timeout test
        // overrides it after this and before launching.
        AdKeyManager.baseUrl = server.baseUrl();
    }

    @After
    public void tearDown() throws Exception {
        // The cached-units test has already stopped the server itself, so stop runs twice there.
        server.stop();
        if (silentServer != null) {
            silentServer.close();
        }
    }

    private void grantStorage() {
        // Without both grants the launcher routes to AllowDennyActivity instead of MainActivity,
        // as the non-200 test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private launcherActivity launch() {
        launcherActivity activity = Robolectric.buildActivity(launcherActivity.class).setup().get();
        AdTestState.ensureForeground();
        return activity;
    }

    private static String nextScreen(launcherActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing has been started yet; otherwise the class name, compared against
        // getName() of the expected screen.
        return next == null ? null : next.getComponent().getClassName();
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network is how offline is modelled; online is a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void online_withStoragePermission_appliesServedConfig_thenOpensMain() throws Exception {
        grantStorage();
        launcherActivity activity = launch();
        // Robolectric does not pass the window's visibility on to the view's drawable; once it is
        // visible, the play the splash asked for runs.
        launcherActivity.splashAnimation.getDrawable().setVisible(true, false);
        assertTrue(launcherActivity.splashAnimation.isAnimating());

        // Waits up to 10 s of real time for the background fetch, then idles 5 s of looper time so
        // the no-fill retries and the delayed hand-off run.
        assertTrue(AdTestState.waitFor(() -> AdKeyManager.configLoaded, 10000));
        AdTestState.idleFor(5000);

        // Comparing the whole list, not just contains, proves one fetch only.
        assertEquals(Arrays.asList(PACKAGE), server.requests);
        assertEquals(SERVED_INTERSTITIAL, BannerAds.interstitialUnit);
        // The splash ad answered "no fill" for its unit and then for its fallback unit.
        assertTrue(StandInAdServer.requests.containsAll(Arrays.asList(SERVED_SPLASH, SERVED_SPLASH_EXTRA)));
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void non200Reply_withoutStorage_stillMovesOnToPermissionGate() throws Exception {
        // With no config for the package the server answers non-200; storage is not granted, so
        // the route ends at the permission screen.
        server.removeConfig(PACKAGE);
        launcherActivity activity = launch();

        // configLoaded never turns true here, so the wait is on the first splash ad request
        // instead.
        assertTrue(AdTestState.waitFor(() -> !StandInAdServer.requests.isEmpty(), 10000));
        AdTestState.idleFor(5000);
        assertEquals(Arrays.asList(PACKAGE), server.requests);
        assertFalse(AdKeyManager.configLoaded);
        assertEquals(AllowDennyActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void failedConfigRequest_stillMovesOn_andNextLaunchRestoresCachedUnits() throws Exception {
        grantStorage();
        launcherActivity first = launch();
        assertTrue(AdTestState.waitFor(() -> AdKeyManager.configLoaded, 10000));
        AdTestState.idleFor(5000);
        assertEquals(MainActivity.class.getName(), nextScreen(first));

        // Same process, new launch (MainActivity had set skipShow), and now the server is gone.
        SplashOpenAds.skipShow = true;
        // Placeholders are put back so the assert after launch proves the second launch restored
        // the cached units synchronously, before any network reply.
        BannerAds.interstitialUnit = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        BannerAds.appOpenUnit = "YOUR_APP_OPEN_AD_UNIT_ID";
        server.stop();
        // Cleared so the later contains check sees only the second launch's ad requests.
        StandInAdServer.reset();
        launcherActivity second = launch();
        assertEquals(SERVED_INTERSTITIAL, BannerAds.interstitialUnit);

        assertTrue(AdTestState.waitFor(() -> StandInAdServer.requests.contains(SERVED_SPLASH), 10000));
        AdTestState.idleFor(5000);
        // False even though the first launch had set it, so the failed second fetch leaves it
        // unset.
        assertFalse(AdKeyManager.configLoaded);
        assertEquals(MainActivity.class.getName(), nextScreen(second));
    }

    @Test
    public void silentServer_timesOutAfter15Ticks_once_thenMovesOn() throws Exception {
        grantStorage();
        // Port 0 picks a free loopback port; connections are accepted with a backlog of 50 but
        // never answered, so the request hangs until the manager's own tick count gives up.
        silentServer = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        AdKeyManager.baseUrl = "http://127.0.0.1:" + silentServer.getLocalPort() + "/firebase/api/";
        launcherActivity activity = launch();

        AdTestState.idleFor(3000);
        // A pause and resume fetches again; the first ticker must not keep counting beside the new one.
        activity.onPause();
        activity.onResume();
        AdTestState.idleFor(10000);
        // Only one ticker is counting; a ticker left over from before the pause would have raised
        // this count.
        assertEquals(11, AdKeyManager.elapsedSeconds);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Six more seconds pass the 15-tick limit, so the timeout toast appears and the flow then
        // moves on.
        AdTestState.idleFor(6000);
        assertEquals("Not Get Data!", ShadowToast.getTextOfLatestToast());
        AdTestState.idleFor(5000);
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void offlineAtStart_dialogOpensSettings_retries_andGoesOnWhenNetworkReturns() throws Exception {
        grantStorage();
        setOnline(false);
        launcherActivity activity = launch();
        // Offline at launch, the dialog shows and no config request has been sent.
        assertTrue(activity.offlineDialog.isShowing());
        assertTrue(server.requests.isEmpty());

        activity.offlineDialog.findViewById(R.id.btn_wifi_on).performClick();
        assertFalse(activity.offlineDialog.isShowing());
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        // Still offline: the dismiss listener checks again 3 s later and brings the dialog back.
        AdTestState.idleFor(3500);
        assertTrue(activity.offlineDialog.isShowing());

        activity.offlineDialog.findViewById(R.id.btn_mobile_data_on).performClick();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        AdTestState.idleFor(3500);
        // Close also dismisses, and because the network is still off the delayed recheck brings
        // the dialog back.
        activity.offlineDialog.findViewById(R.id.close).performClick();
        AdTestState.idleFor(3500);
        assertTrue(activity.offlineDialog.isShowing());

        setOnline(true);
        // The callback is invoked by hand; it closes the dialog and starts the single fetch
        // checked below.
        activity.networkCallback.onAvailable(ShadowNetwork.newInstance(1));
        assertFalse(activity.offlineDialog.isShowing());
        assertTrue(AdTestState.waitFor(() -> AdKeyManager.configLoaded, 10000));
        AdTestState.idleFor(5000);
        assertEquals(Arrays.asList(PACKAGE), server.requests);
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void destroy_unregistersTheNetworkCallback() {
        // Started offline, the state in which the activity is seen holding a registered network
        // callback.
        setOnline(false);
        ActivityController<launcherActivity> controller = Robolectric.buildActivity(launcherActivity.class).setup();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        assertTrue(shadowOf(cm).getNetworkCallbacks().contains(controller.get().networkCallback));

        controller.destroy();
        // controller.get() still returns the destroyed activity, whose field still names the
        // callback that should now be gone.
        assertFalse(shadowOf(cm).getNetworkCallbacks().contains(controller.get().networkCallback));
    }

    @Test
    public void updateNow_showsNonCancelableUpdateDialog_whoseButtonOpensStoreLink() throws Exception {
        grantStorage();
        String link = "https://play.google.com/store/apps/details?id=" + PACKAGE;
        // The served config turns on the update flag and supplies the store address the button
        // must open.
        server.putConfig(PACKAGE, "{\"data\":[{\"config\":[{\"key\":\"updatenow\",\"value\":\"yes\"},"
                + "{\"key\":\"playstore_link\",\"value\":\"" + link + "\"}]}]}");
        launcherActivity activity = launch();

        assertTrue(AdTestState.waitFor(() -> AdKeyManager.configLoaded, 10000));
        AdTestState.idleFor(5000);

        assertTrue(AdKeyManager.updateDialog.isShowing());
        // Back does not close the dialog, so it is not cancelable.
        AdKeyManager.updateDialog.onBackPressed();
        assertTrue(AdKeyManager.updateDialog.isShowing());
        // The update blocks the splash ad, so the app does not move on by itself.
        assertNull(shadowOf(activity).getNextStartedActivity());

        AdKeyManager.updateDialog.findViewById(R.id.btnUpdateApp).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(link, store.getDataString());
    }
}
