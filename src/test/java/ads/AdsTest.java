/*
 * Runs the ad flows end to end under Robolectric, with StandInAdServer recording every unit
 * requested and every ad shown. setUp resets static state, grants storage permissions, and sets
 * unit names and limits. INTER has INTER_ALT as its fallback, with a 30-second cooldown,
 * requestLimit 2 and returnLimit 4. Each test then starts an activity, advances the looper clock,
 * and checks the recorded requests, shows and flags.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.StandInAdServer;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.OpenAdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The ad flows with the Mobile Ads stand-in: "no fill" unless a test turns fill on. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String INTER = "inter-unit";
    private static final String INTER_ALT = "inter-unit-extra";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AdTestState.freshProcess(app);
        // Granted before any activity starts, so startup code that checks these permissions finds
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BannerAds.interstitialUnit = INTER;
        BannerAds.interstitialUnitAlt = INTER_ALT;
        BannerAds.bannerUnit = "banner-unit";
        BannerAds.bannerUnitAlt = "banner-unit-extra";
        BannerAds.exitInterShow = "no";
        // These flags and counters are static and would carry over from an earlier test if not
        // reset here.
        BannerAds.adCooldown = false;
        BannerAds.bannerLoaded = false;
        BannerAds.bannerLoading = false;
        InterstitialAds.showCount = 0;
        InterstitialAds.requestCount = 0;
        InterstitialAds.showingBlocked = false;
        InterstitialAds.retryScheduled = false;
        InterstitialAds.returnLimit = 4;
        InterstitialAds.requestLimit = 2;
        InterstitialAds.cooldownMillis = 30000;
    }

    private MainActivity startMain() {
        // setup drives create, start and resume. The 1000 ms idle lets ad work posted during
        // startup run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdTestState.ensureForeground();
        AdTestState.idleFor(1000);
        return activity;
    }

    @Test
    public void interstitialNoFill_fallsBackToSecondUnitOncePerLaunch() {
        MainActivity activity = startMain();
        // With no fill, the launch requests INTER once and then INTER_ALT once as its fallback.
        assertTrue(BannerAds.interstitialRequested);
        assertEquals(1, StandInAdServer.requests.stream().filter(INTER::equals).count());
        assertEquals(1, StandInAdServer.requests.stream().filter(INTER_ALT::equals).count());

        // A later load asks for INTER again, taking its count from 1 to 2, while INTER_ALT stays
        // at 1. The fallback is used only once per launch, and no ad is ever shown.
        InterstitialAds.loadInterstitial(activity);
        AdTestState.idleFor(1000);
        assertEquals(2, StandInAdServer.requests.stream().filter(INTER::equals).count());
        assertEquals(1, StandInAdServer.requests.stream().filter(INTER_ALT::equals).count());
        assertTrue(StandInAdServer.shown.isEmpty());
    }

    @Test
    public void interstitialFill_firstShowsAtOnce_thenCooldown_gap_andCap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTestState.ensureForeground();
        StandInAdServer.fill = true;
        // With returnLimit 2, the cap is reached after the second show.
        InterstitialAds.returnLimit = 2;
        InterstitialAds.loadInterstitial(activity);
        AdTestState.idleFor(100);

        // The loaded ad shows at once. After it, showCount is 1, the cooldown timer runs, and a
        // new interstitial is already held.
        InterstitialAds.showInterstitial(activity, "A");
        AdTestState.idleFor(100);
        assertEquals(1, StandInAdServer.shown.size());
        assertEquals(1, InterstitialAds.showCount);
        assertTrue(InterstitialAds.timerRunning);
        assertNotNull(InterstitialAds.interstitial);

        // During the 30 s cooldown nothing shows; the calls still count toward the gap.
        InterstitialAds.showInterstitial(activity, "B");
        InterstitialAds.showInterstitial(activity, "C");
        AdTestState.idleFor(100);
        assertEquals(1, StandInAdServer.shown.size());

        // 30000 ms matches cooldownMillis from setUp. The timer has ended, so D shows and the
        // shown count becomes 2.
        AdTestState.idleFor(30000);
        assertFalse(InterstitialAds.timerRunning);
        InterstitialAds.showInterstitial(activity, "D");
        AdTestState.idleFor(100);
        assertEquals(2, StandInAdServer.shown.size());

        // The cap (returnLimit) is reached: no more shows and no more loads.
        AdTestState.idleFor(30000);
        // The request count is taken before the extra calls, so any new load would show up as a
        // difference.
        int loads = StandInAdServer.requests.size();
        for (int i = 0; i < 5; i++) {
            InterstitialAds.showInterstitial(activity, "E");
        }
        InterstitialAds.loadInterstitial(activity);
        AdTestState.idleFor(100);
        assertEquals(2, StandInAdServer.shown.size());
        assertEquals(loads, StandInAdServer.requests.size());
    }

    @Test
    public void mainBackPress_exitInterstitialNoFill_endsInExitDialog_andBannerFallsBack() {
        // "yes" turns on the exit interstitial for the back press.
        BannerAds.exitInterShow = "yes";
        MainActivity activity = startMain();
        StandInAdServer.requests.clear();

        activity.onBackPressed();
        AdTestState.idleFor(500);
        // The banner and the interstitial each fail on their main unit and then try their
        // fallback, which gives this interleaved order. The flow ends in the exit dialog with no
        // loading dialog left open.
        assertEquals(Arrays.asList("banner-unit", INTER, "banner-unit-extra", INTER_ALT), StandInAdServer.requests);
        assertTrue(activity.exitDialog.isShowing());
        assertFalse(SplashInterstitialAds.loadingDialog.isShowing());

        // A second press reloads the exit banner (with its fallback) instead of staying stuck.
        activity.exitDialog.dismiss();
        // The 1500 ms idle lets delayed work from the dismiss finish before the requests are
        // cleared.
        AdTestState.idleFor(1500);
        StandInAdServer.requests.clear();
        activity.onBackPressed();
        AdTestState.idleFor(500);
        // containsAll allows other requests in any order, as long as both banner units are asked
        // again.
        assertTrue(StandInAdServer.requests.containsAll(Arrays.asList("banner-unit", "banner-unit-extra")));
    }

    @Test
    public void bannerFailingOnBothUnits_letsALaterLoadRequestAgain() {
        LinearLayout layout = new LinearLayout(RuntimeEnvironment.getApplication());
        BannerAds.instance.loadBanner("banner-unit", layout);
        AdTestState.idleFor(100);
        // No fill on both units leaves two requests and no view added.
        assertEquals(Arrays.asList("banner-unit", "banner-unit-extra"), StandInAdServer.requests);

        StandInAdServer.fill = true;
        BannerAds.instance.loadBanner("banner-unit", layout);
        AdTestState.idleFor(100);
        // After a double failure a new load still sends a request, and with fill on, the banner
        // view becomes the layout's only child.
        assertEquals(1, layout.getChildCount());
    }

    @Test
    public void interstitialShowFailure_clearsTheShowingFlag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both callbacks get the same error, and each must lower the flag raised before the failed
        // show.
        AdError reused = new AdError(1, "The ad has already been shown.", StandInAdServer.DOMAIN);
        // Both interstitial paths raise the flag when they call show.
        OpenAdsManager.isShowingAd = true;
        new InterstitialFullScreenCallback(activity).onAdFailedToShowFullScreenContent(reused);
        assertFalse(OpenAdsManager.isShowingAd);

        OpenAdsManager.isShowingAd = true;
        new InterstitialCallback(activity).onAdFailedToShowFullScreenContent(reused);
        assertFalse(OpenAdsManager.isShowingAd);
    }

    @Test
    public void secondMain_reusesAppOpenManager_andRequestsNoSecondInterstitial() {
        startMain();
        OpenAdsManager first = OpenAdsManager.instance;
        assertNotNull(first);
        // The second launch reuses the first OpenAdsManager and does not request INTER again, so
        // the total count stays at 1.
        startMain();
        assertSame(first, OpenAdsManager.instance);
        assertEquals(1, StandInAdServer.requests.stream().filter(INTER::equals).count());
    }

}
