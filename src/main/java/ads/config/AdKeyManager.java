/*
 * Holds the static state shared by the ad-key callback and TimeoutTicker, and applies the
 * decrypted config. applyConfig walks data[].config[] key/value pairs, copying ad unit IDs into
 * BannerAds fields and preferences and numeric limits into InterstitialAds. After each data entry
 * it may show a blocking update dialog, logs a success event, calls cancelTimeout and starts
 * interstitial loading. cancelTimeout is the shared end point for every outcome: it sets up the
 * splash app-open ad and stops the ticker. activity must be set before any of these run, since
 * dialogs, preferences and isFinishing all use it.
 */
package ads.config;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import ads.BannerAds;
import ads.InterstitialAds;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.SplashOpenAds;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.yandex.metrica.YandexMetrica;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.ClickAnimation;

public class AdKeyManager {

    /**
     * Retrofit service used to post the ad-key request; the callback's results come back through
     * AdKeyCallback.
     */
    public static AdKeyApi adKeyApi;
    // Base URL of the ad-key server; runs and tests point it (or -Dadkey.base.url) at a server on 127.0.0.1.
    public static String baseUrl = System.getProperty("adkey.base.url", "http://203.0.113.10/firebase/api/");
    /**
     * Single handler on which TimeoutTicker reposts itself and from which cancelTimeout removes
     * it.
     */
    public static final Handler handler = new Handler();
    /**
     * The pending ticker; cancelTimeout only stops the timer when this is non-null.
     */
    public static Runnable timeoutTask;
    /**
     * Seconds counted by TimeoutTicker; 15 is the give-up point, and the value is appended to
     * every outcome event name.
     */
    public static int elapsedSeconds = 0;
    /**
     * Cleared by cancelTimeout; while false the ticker stops incrementing elapsedSeconds.
     */
    public static boolean timerRunning = true;
    /**
     * Context for preferences, dialogs, the splash ad and interstitial loading; a null value fails
     * in applyConfig and showUpdateDialog.
     */
    public static Activity activity;
    /**
     * Created once and reused, so it stays bound to the activity that was current at the first
     * call.
     */
    public static Dialog updateDialog;


    public static String className = AdKeyManager.class.getName();
    /**
     * Set by AdKeyCallback on any HTTP 200, before the body is known to be valid.
     */
    public static boolean configLoaded = false;
    public static boolean isLoading = false;

    // Applies the decrypted remote configuration and stores changed ad units
    public static void applyConfig(String json) {
        try {
            JSONObject root = new JSONObject(json);
            // Expected shape: {"data":[{"config":[{"key":...,"value":...}, ...]}, ...]}; a missing
            // array throws and aborts the whole apply.
            JSONArray dataArray = root.getJSONArray("data");

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject item = dataArray.getJSONObject(i);
                JSONArray configArray = item.getJSONArray("config");

                for (int j = 0; j < configArray.length(); j++) {
                    JSONObject configItem = configArray.getJSONObject(j);
                    String key = configItem.getString("key");

                    // getString throws if "value" is missing, so one malformed entry stops every
                    // later entry and the post-processing below.
                    String value = configItem.getString("value");

                    if (key.equals("google_appopen")) {
                        if (value != null) {
                            String newAppOpen = configItem.getString("value");
                            // Ad unit keys write the field and the preference only when the value
                            // differs, avoiding needless preference writes on repeated loads.
                            if (!BannerAds.appOpenUnitAlt2.equals(newAppOpen)) {
                                BannerAds.appOpenUnitAlt2 = newAppOpen;
                                BannerAds.instance.setStringPref(activity,"google_appopen", "" + newAppOpen);
                            }
                        }
                    } else if (key.equals("google_appopen_extra")) {
                        if (value != null) {
                            String newAppOpenAlt = configItem.getString("value");
                            // Concatenating with "" makes the comparison run on a non-null string
                            // regardless of the field's current value.
                            if (!("" + newAppOpenAlt).equals(BannerAds.appOpenUnitAlt3)) {
                                BannerAds.appOpenUnitAlt3 = newAppOpenAlt;
                                BannerAds.instance.setStringPref(activity,"google_appopen_extra", "" + newAppOpenAlt);
                            }
                        }
                    } else if (key.equals("google_appopensplash")) {
                        if (value != null) {
                            String newsplashappopenWeb = configItem.getString("value");
                            if (!("" + newsplashappopenWeb).equals(BannerAds.appOpenUnit)) {
                                BannerAds.appOpenUnit = newsplashappopenWeb;
                                BannerAds.instance.setStringPref(activity,"google_appopensplash", "" + newsplashappopenWeb);
                            }
                        }
                    } else if (key.equals("google_appopensplash_extra")) {
                        if (value != null) {
                            String newsplashappopenAlt = configItem.getString("value");
                            if (!("" + newsplashappopenAlt).equals(BannerAds.appOpenUnitAlt1)) {
                                    BannerAds.appOpenUnitAlt1 = newsplashappopenAlt;
                                    BannerAds.instance.setStringPref(activity,"google_appopensplash_extra", "" + newsplashappopenAlt);
                            }
                        }
                    } else if (key.equals("google_interstitial")) {
                        if (value != null) {
                            String newinterstitialunit = configItem.getString("value");
                            if (!("" + newinterstitialunit).equals(BannerAds.interstitialUnit)) {
                                    BannerAds.interstitialUnit = newinterstitialunit;
                                    BannerAds.instance.setStringPref(activity,"google_interstitial", "" + BannerAds.interstitialUnit);
                            }
                        }
                    } else if (key.equals("google_interstitial_extra")) {
                        if (value != null) {
                            String newinterstitialalt = configItem.getString("value");
                            if (!("" + newinterstitialalt).equals(BannerAds.interstitialUnitAlt)) {
                                    BannerAds.interstitialUnitAlt = newinterstitialalt;
                                    BannerAds.instance.setStringPref(activity,"google_interstitial_extra", "" + BannerAds.interstitialUnitAlt);
                            }
                        }
                    } else if (key.equals("google_banner")) {
                        if (value != null) {
                            String newBannerUnit = configItem.getString("value");
                            if (!("" + newBannerUnit).equals(BannerAds.bannerUnit)) {
                                    BannerAds.bannerUnit = newBannerUnit;
                                    BannerAds.instance.setStringPref(activity,"google_banner", "" + BannerAds.bannerUnit);
                            }
                        }
                    } else if (key.equals("google_banner_extra")) {
                        if (value != null) {
                            String newBannerAlt = configItem.getString("value");
                            if (!("" + newBannerAlt).equals(BannerAds.bannerUnitAlt)) {
                                BannerAds.bannerUnitAlt = newBannerAlt;
                                BannerAds.instance.setStringPref(activity,"google_banner_extra", "" + BannerAds.bannerUnitAlt);
                            }
                        }
                    } else if (key.equals("ginter_max_inter_ads_show")) {
                        // Empty or non-numeric text keeps the current value; the rest of the
                        // config is still applied.
                        if (value != null) InterstitialAds.returnLimit = configItem.optInt("value", InterstitialAds.returnLimit);
                    } else if (key.equals("ginter_gapbetweentwointer")) {
                        // Same optInt rule: a non-numeric value keeps the current limit.
                        if (value != null) InterstitialAds.requestLimit = configItem.optInt("value", InterstitialAds.requestLimit);
                    } else if (key.equals("ginter_CountDownTimer")) {
                        if (value != null) InterstitialAds.cooldownMillis = configItem.optInt("value", InterstitialAds.cooldownMillis);
                    } else if (key.equals("firsttime")) {
                        // parseBoolean yields true only for "true" in any letter case; any other
                        // text, such as "yes" or "1", sets false.
                        if (value != null) InterstitialAds.showingBlocked = Boolean.parseBoolean(configItem.getString("value"));

                    } else if (key.equals("online_splash_appopen")) {
                        if (value != null) {
                            // These splash flags are written and stored on every load, without a
                            // change check.
                            BannerAds.onlineSplashAppOpen = configItem.getString("value");
                            BannerAds.instance.setStringPref(activity,"online_splash_appopen", "" + BannerAds.onlineSplashAppOpen);
                        }
                    } else if (key.equals("splash_appopen_show")) {
                        if (value != null) {
                            BannerAds.splashAppOpenShow = configItem.getString("value");
                            BannerAds.instance.setStringPref(activity,"splash_appopen_show", "" + BannerAds.splashAppOpenShow);
                        }
                    } else if (key.equals("splash_inter_show")) {
                        if (value != null) {
                            BannerAds.splashInterShow = configItem.getString("value");
                            BannerAds.instance.setStringPref(activity,"splash_inter_show", "" + BannerAds.splashInterShow);
                        }
                    } else if (key.equals("updatenow")) {
                        // Read just below: exactly "yes" marks the splash as shown and may open
                        // the update dialog.
                        if (value != null) BannerAds.splashFlag = configItem.getString("value");
                    } else if (key.equals("playstore_link")) {
                        if (value != null) BannerAds.playStoreLink = configItem.getString("value");

                    } else if (key.equals("max_ad_content_rating")) {
                        if (value != null) BannerAds.adContentRating = configItem.getString("value");
                    } else if (key.equals("splash_close_timer")) {
                        if (value != null) BannerAds.splashCloseTimer = configItem.getString("value");
                    } else if (key.equals("exit_inter_show")) {
                        if (value != null) BannerAds.exitInterShow = configItem.getString("value");
                    }
                }

                // This block runs once per data entry, so with two entries cancelTimeout and
                // loadInterstitial each run twice.
                BannerAds bannerAds = BannerAds.instance;
                Activity activity = AdKeyManager.activity;
                // Preferences are fetched lazily from the current activity if BannerAds has not
                // loaded them yet.
                if (bannerAds.prefs == null) {
                    bannerAds.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                }
                // The first applied config records firsttime_load = true; later loads find it set
                // and skip the write.
                boolean isFirstTime = bannerAds.prefs.getBoolean("firsttime_load", false);

                if (!isFirstTime) {
                    BannerAds.instance.setBooleanPref(activity,"firsttime_load", true);
                }

                // The comparison is case-sensitive, so "Yes" or "YES" does not trigger the update
                // path.
                if (BannerAds.splashFlag.equals("yes")) {
                    SplashOpenAds.hasShown = true;
                    // The dialog is skipped if the activity is closing, an app-open ad is already
                    // loaded, or the splash flow asked to skip showing.
                    if (!AdKeyManager.activity.isFinishing() && !BannerAds.appOpenLoaded && !SplashOpenAds.skipShow) {
                        AdKeyManager.showUpdateDialog();
                    }
                }

                // With elapsedSeconds at 3 the event is GETADSKEY_LOADDATA_SUCESSTIME3.
                MainAppData.analytics.logEvent(("GETADSKEY_LOADDATA_SUCESSTIME" + elapsedSeconds), new Bundle());
                YandexMetrica.reportEvent(("GETADSKEY_LOADDATA_SUCESSTIME" + elapsedSeconds));

                // Stops the ticker and sets up the splash app-open ad now that the config has been
                // applied.
                AdKeyManager.cancelTimeout();
                // Loads interstitials only after the ad unit fields above hold the new values.
                InterstitialAds.loadInterstitial(AdKeyManager.activity);
            }
        } catch (JSONException e) {
            // The try covers the whole walk, so fields changed before the failing entry keep their
            // new values while the rest are not applied.
            e.getMessage();
            e.printStackTrace();
        }
    }


    public static void showUpdateDialog() {

        // Reusing one Dialog keeps repeated configs from stacking several update dialogs.
        if (updateDialog == null) {
            updateDialog = new Dialog(activity);
        }

        // Content and window settings are applied again on each call, which is harmless because
        // the same Dialog is reused.
        updateDialog.setContentView(R.layout.dialog_update);

        updateDialog.getWindow().setGravity(Gravity.CENTER);
        TextView btnUpdateApp = (TextView) updateDialog.findViewById(R.id.btnUpdateApp);
        updateDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back presses and outside taps cannot dismiss it; only the button's
        // listener can act.
        updateDialog.setCancelable(false);
        // Guards against calling show twice when several configs request the update.
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }

        ClickAnimation.attach(btnUpdateApp);

        btnUpdateApp.setOnClickListener(UpdateClickListener.INSTANCE);
    }

    /**
     * Called on every outcome: applied config, non-200 status, failure and timeout. While appOpenAd
     * is still null it builds the SplashOpenAds, or runs the existing one's foreground step again.
     */
    public static void cancelTimeout() {
        if (SplashOpenAds.appOpenAd == null && SplashOpenAds.instance != null) {
            // One SplashOpenAds per process: a later call runs its foreground step again.
            SplashOpenAds.instance.onMoveToForeground();
        } else if (SplashOpenAds.appOpenAd == null) {
            // Built from the application instance and the current activity when no splash instance
            // exists yet.
            SplashOpenAds appOpenAds = new SplashOpenAds(MainAppData.instance, activity);
        }
        // Without a scheduled ticker this block is skipped and timerRunning stays true.
        if ((handler != null) && (timeoutTask != null)) {
            timerRunning = false; // Stop the timer
            // Drops any pending tick so run() is not called again after this point.
            handler.removeCallbacks(timeoutTask);
        }
    }
}
