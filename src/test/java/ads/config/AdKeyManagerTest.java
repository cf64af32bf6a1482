/*
 * Checks that AdKeyManager.applyConfig reads a payload shaped as
 * {"data":[{"config":[{"key":…,"value":…},…]}]} and copies each served value into static fields on
 * BannerAds and InterstitialAds and into the default SharedPreferences. Each test first calls
 * AdTestState.freshProcess and attaches a live Activity to AdKeyManager, because applyConfig works
 * through that static activity. The first test covers the whole key-to-field mapping and the
 * interstitial request that follows once the main looper runs. The second covers a blank numeric
 * value, which keeps the earlier number while the other keys still apply and the running timeout
 * is stopped.
 */
package ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.AdTestState;
import ads.BannerAds;
import ads.InterstitialAds;

@RunWith(RobolectricTestRunner.class)
public class AdKeyManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Runs before the activity is built, so the activity is created after the state reset.
        AdTestState.freshProcess(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTestState.ensureForeground();
        // applyConfig reads this static, so it must be set before any test calls it.
        AdKeyManager.activity = activity;
        // Fixed to "no" so every test starts from the same splash flag value.
        BannerAds.splashFlag = "no";
    }

    /**
     * Builds one config item with plain concatenation and no escaping, e.g. entry("a", "1") gives
     * {"key":"a","value":"1"}; a quote or backslash in either argument would break the JSON.
     */
    private static String entry(String key, String value) {
        return "{\"key\":\"" + key + "\",\"value\":\"" + value + "\"}";
    }

    @Test
    public void applyConfig_setsEveryKey_cachesUnits_andPreloadsInterstitial() {
        AdKeyManager.applyConfig("{\"data\":[{\"config\":[" + String.join(",",
                entry("google_appopen", "ao"), entry("google_appopen_extra", "ao-x"),
                entry("google_appopensplash", "so"), entry("google_appopensplash_extra", "so-x"),
                entry("google_interstitial", "in"), entry("google_interstitial_extra", "in-x"),
                entry("google_banner", "ba"), entry("google_banner_extra", "ba-x"),
                entry("ginter_max_inter_ads_show", "3"), entry("ginter_gapbetweentwointer", "1"),
                entry("ginter_CountDownTimer", "20000"), entry("firsttime", "true"),
                entry("online_splash_appopen", "yes"), entry("updatenow", "no"),
                entry("playstore_link", "market://details?id=x"), entry("max_ad_content_rating", "PG"),
                entry("splash_close_timer", "yes"), entry("exit_inter_show", "yes")) + "]}]}");

        // The mapping is not name-for-name: "google_appopen" fills appOpenUnitAlt2, while
        // "google_appopensplash" fills appOpenUnit.
        assertEquals("ao", BannerAds.appOpenUnitAlt2);
        assertEquals("ao-x", BannerAds.appOpenUnitAlt3);
        assertEquals("so", BannerAds.appOpenUnit);
        assertEquals("so-x", BannerAds.appOpenUnitAlt1);
        assertEquals("in", BannerAds.interstitialUnit);
        assertEquals("in-x", BannerAds.interstitialUnitAlt);
        assertEquals("ba", BannerAds.bannerUnit);
        assertEquals("ba-x", BannerAds.bannerUnitAlt);
        // "ginter_max_inter_ads_show" lands in returnLimit and "ginter_gapbetweentwointer" in
        // requestLimit, both parsed from text to int.
        assertEquals(3, InterstitialAds.returnLimit);
        assertEquals(1, InterstitialAds.requestLimit);
        assertEquals(20000, InterstitialAds.cooldownMillis);
        // "firsttime" = "true" is expected to set showingBlocked as well as the "firsttime_load"
        // preference checked below.
        assertTrue(InterstitialAds.showingBlocked);
        assertEquals("yes", BannerAds.onlineSplashAppOpen);
        assertEquals("market://details?id=x", BannerAds.playStoreLink);
        assertEquals("PG", BannerAds.adContentRating);
        assertEquals("yes", BannerAds.splashCloseTimer);
        assertEquals("yes", BannerAds.exitInterShow);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(prefs.getBoolean("firsttime_load", false));
        // Served unit ids are stored under the same key names they arrive with.
        assertEquals("so", prefs.getString("google_appopensplash", ""));
        assertEquals("in", prefs.getString("google_interstitial", ""));
        assertEquals("ba-x", prefs.getString("google_banner_extra", ""));
        // The interstitial is preloaded from the served unit; no update dialog for "no".
        AdTestState.idleFor(100);
        assertTrue(com.google.android.gms.ads.StandInAdServer.requests.contains("in"));
        // A null updateDialog counts as not showing, so the check passes whether or not a dialog
        // was ever built.
        assertFalse(AdKeyManager.updateDialog != null && AdKeyManager.updateDialog.isShowing());
    }

    @Test
    public void applyConfig_emptyNumericSetting_keepsItsValue_appliesTheRest_andStopsTheTimeout() {
        // Seeds a known cooldown so the test can tell whether the blank value overwrote it.
        InterstitialAds.cooldownMillis = 30000;
        // A ticker and a raised flag stand for a running timeout, so the test can see applyConfig
        // stop it.
        AdKeyManager.timeoutTask = new TimeoutTicker();
        AdKeyManager.timerRunning = true;
        AdKeyManager.applyConfig("{\"data\":[{\"config\":[" + entry("ginter_CountDownTimer", "") + ","
                + entry("google_banner", "ba") + "]}]}");

        assertEquals(30000, InterstitialAds.cooldownMillis);
        assertEquals("ba", BannerAds.bannerUnit);
        // Even a payload with a blank entry still clears the running flag.
        assertFalse(AdKeyManager.timerRunning);
    }
}
