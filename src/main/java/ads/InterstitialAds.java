/*
 * Controls the in-app interstitial. loadInterstitial fetches one ad into the static interstitial
 * field, and showInterstitial decides whether to show it. Both use static counters shared with the
 * full-screen callbacks. Once a first show sets showingBlocked, or while the cooldown runs, calls
 * are counted and an ad shows only when shouldRequest lets the count through. Once showCount
 * equals returnLimit, both loading and showing stop.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.OpenAdsManager;
import com.yandex.metrica.YandexMetrica;

import analytics.Analytics;

public class InterstitialAds {

    /**
     * Set on the first load failure and never cleared in these files, so this class hands off to
     * InterstitialAdManager.loadAd at most once.
     */
    public static boolean retryScheduled;
    public static boolean timerRunning;

    /**
     * Incremented by every full-screen callback's onAdShowedFullScreenContent and compared with
     * returnLimit by equality.
     */
    public static int showCount = 0;
    public static int returnLimit = 4;
    /**
     * Counts calls made while blocked; shouldRequest lets one through only after this exceeds
     * requestLimit, then resets it to 0.
     */
    public static int requestCount = 0;
    public static int requestLimit = 2;
    public static boolean showingBlocked = false;
    public static boolean loadFailed = false;
    public static int cooldownMillis = 30000;
    public static int maxLoadAttempts = 2;
    public static InterstitialAd interstitial;

    /**
     * Example with requestLimit 2: three blocked calls raise requestCount to 1, 2 and 3, and only
     * the third passes requestCount > 2, logs the request and resets the count, so one call in
     * three is served. While the cooldown runs it returns false but the count keeps growing, so
     * the first blocked call after the timer ends goes through.
     */
    public static boolean shouldRequest(String callerType) {
        if (timerRunning) {
            return false;
        }
        if (requestCount > requestLimit) {
            if (showCount == returnLimit) {
                return false;
            }
            requestCount = 0;
            MainAppData.analytics.logEvent(Analytics.concat("G_Inter_req_", callerType), new Bundle());
            YandexMetrica.reportEvent("G_Inter_req_" + callerType);
            Analytics.report(MainAppData.analytics, "G_Inter_Total_req_", "G_Inter_Total_req_");
            return true;
        }
        return false;
    }

    public static void loadInterstitial(Activity activity) {
        BannerAds.interstitialRequested = true;
        Analytics.report(MainAppData.analytics, "G_Inter_init", "G_Inter_init");
        // Once the show limit is reached, no further ads are requested.
        if (showCount == returnLimit) {
            Analytics.report(MainAppData.analytics, "G_Inter_return_init", "G_Inter_return_init");
            return;
        }
        // The content rating cap goes to the AdMob adapter as a network extras bundle.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", BannerAds.adContentRating);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        InterstitialAd.load(activity, BannerAds.interstitialUnit, adRequest, new InterstitialAdLoadCallback() {
            // A failure clears the cached ad and sets loadFailed, so the next showInterstitial
            // reloads when online. The first failure also hands over to
            // InterstitialAdManager.loadAd.
            @Override
            public void onAdFailedToLoad(LoadAdError setAdContentRating) {
                interstitial = null;
                loadFailed = true;
                setAdContentRating.getCode();
                MainAppData.analytics.logEvent(Analytics.builder("G_Inter_onAdFailed_").append(setAdContentRating.getCode()).toString(), new Bundle());
                com.yandex.metrica.YandexMetrica.reportEvent("G_Inter_onAdFailed_" + setAdContentRating.getCode());
                if (!retryScheduled) {
                    retryScheduled = true;
                    InterstitialAdManager.loadAd(activity);
                }
            }

            // The attached callback starts the cooldown on dismissal and begins the next load as
            // soon as this ad shows.
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                loadFailed = false;
                Analytics.report(MainAppData.analytics, "G_Inter_onAdLoaded", "G_Inter_onAdLoaded");
                interstitial = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(activity));
            }
        });
    }

    public static void showInterstitial(Activity activity, String callerType) {
        if (showCount == returnLimit) {
            Analytics.report(MainAppData.analytics, "G_Inter_return_init", "G_Inter_return_init");
            return;
        }
        MainAppData.analytics.logEvent(Analytics.concat("G_Inter_req_", callerType), new Bundle());
        YandexMetrica.reportEvent("G_Inter_req_" + callerType);
        Analytics.report(MainAppData.analytics, "G_Inter_Total_req_", "G_Inter_Total_req_");
        // Blocked path, reached after a first show or during the cooldown: the cached ad, or else
        // InterstitialAdManager's, is shown only when shouldRequest allows it.
        if (showingBlocked || timerRunning) {
            requestCount++;
            if (interstitial != null) {
                if (shouldRequest(callerType)) {
                    MainAppData.analytics.logEvent(Analytics.concat("G_Inter_show_", callerType), new Bundle());
                    YandexMetrica.reportEvent("G_Inter_show_" + callerType);
                    Analytics.report(MainAppData.analytics, "G_Inter_Total_show_", "G_Inter_Total_show_");
                    interstitial.show(activity);
                    OpenAdsManager.isShowingAd = true;
                }
            } else {
                if (shouldRequest(callerType)) {
                    MainAppData.analytics.logEvent(Analytics.concat("G_Inter_ex_show_", callerType), new Bundle());
                    YandexMetrica.reportEvent("G_Inter_ex_show_" + callerType);
                    InterstitialAdManager.showAd(activity);
                }
                // Reloads only when online and the last load or show failed; a normal show already
                // starts a reload from its full-screen callback.
                if (isNetworkConnected(activity) && loadFailed) {
                    loadInterstitial(activity);
                }
            }
        } else {
            // Unblocked path, before any ad has shown and outside the cooldown: a cached ad shows
            // at once, otherwise InterstitialAdManager.showAd is tried.
            MainAppData.analytics.logEvent(Analytics.concat("GInter_req_", callerType), new Bundle());
            YandexMetrica.reportEvent("GInter_req_" + callerType);
            Analytics.report(MainAppData.analytics, "GInter_Total_req_", "GInter_Total_req_");
            if (interstitial != null) {
                interstitial.show(activity);
                OpenAdsManager.isShowingAd = true;
                MainAppData.analytics.logEvent(Analytics.concat("G_Inter_show_", callerType), new Bundle());
                YandexMetrica.reportEvent("G_Inter_show_" + callerType);
                Analytics.report(MainAppData.analytics, "G_Inter_Total_show_", "G_Inter_Total_show_");
                return;
            }
            MainAppData.analytics.logEvent("G_Inter_ex_show_", new Bundle());
            YandexMetrica.reportEvent("G_Inter_ex_show_");
            InterstitialAdManager.showAd(activity);
            if (isNetworkConnected(activity) && loadFailed) {
                loadInterstitial(activity);
            }
        }
    }

    /**
     * Unlike BannerAds.isNetworkAvailable, this needs a network that is connected, not just
     * connecting, and lets exceptions from the service lookup propagate.
     */
    public static boolean isNetworkConnected(Activity activity) {
        NetworkInfo networkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Holds timerRunning true for cooldownMillis, 30000 ms by default, with a tick each second;
     * onFinish clears the flag.
     */
    public static void startCooldown() {
        timerRunning = true;
        new CountDownTimer(cooldownMillis, 1000) {
            @Override
            public void onFinish() {
                timerRunning = false;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long totalSeconds = millisUntilFinished / 1000;
            }
        }.start();
    }
}
