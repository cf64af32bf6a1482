/*
 * Handles the app-open ad shown at launch, over launcherActivity.instance. All ad state is static,
 * so there is one cached ad, load time and set of guard flags per process, whichever instance is
 * newest. Each process ON_START calls showAd with the primary unit unless skipShow is set. showAd
 * either starts a single load and returns, or shows the cached ad if the process is at least
 * STARTED, so an ad that has just loaded is shown on a later call. Activity callbacks keep
 * currentActivity and paused up to date and cancel a pending hide task on pause.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.launcherActivity;

import ads.AppOpenLoadCallback;
import ads.BannerAds;
import ads.SplashOpenCallback;

import analytics.Analytics;

import androidx.core.content.ContextCompat;

import java.util.Date;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

public class SplashOpenAds implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Static, and replaced on every activity start, resume and pause.
     */
    public static Activity currentActivity;
    public static AppOpenAd appOpenAd;
    public static long loadTimeMillis;
    public static MainAppData app;

    public Handler handler = null;
    public Runnable hideRunnable;
    public static boolean paused = false;
    /**
     * While true, a return to the foreground neither loads nor shows a splash ad.
     */
    public static boolean skipShow = false;
    /**
     * Only ever set to true in this file; while it is true, showAd starts no new request.
     */
    public static boolean isLoading = false;
    /**
     * Once true, showAd returns before it loads or shows anything.
     */
    public static boolean hasShown = false;

    public static boolean isSplashDisabled = false;
    public static boolean isSplashBlocked = false;

    public static SplashOpenAds instance;
    public static boolean fromSplash = false;

    public SplashOpenAds(MainAppData app, Activity currentActivity) {
        SplashOpenAds.currentActivity = currentActivity;

        instance = this;
        SplashOpenAds.app = app;
        app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        Analytics.logEvent(MainAppData.analytics, "SplashAct_splashopen_init", "SplashAct_splashopen_init");
    }

    public static void finishLauncher() {
        // new Handler() uses the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread; launcherActivity.instance must still be set when
        // the 300 ms delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                launcherActivity.instance.finish();
            }
        }, 300);
    }

    /**
     * Example: an ad loaded at 1,000 ms is available up to 14,400,999 ms and expired at 14,401,000
     * ms.
     */
    public static boolean isAdAvailable() {

        // Check if the loaded ad is not expired (four hours).
        return appOpenAd != null && new Date().getTime() - loadTimeMillis < 14400000L;

    }

    public static boolean hasStoragePermission() {
        int readStoragePermission = ContextCompat.checkSelfPermission(MainAppData.instance, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermission = ContextCompat.checkSelfPermission(MainAppData.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Both read and write access must be granted; if either is denied, the result is false.
        return (readStoragePermission == PackageManager.PERMISSION_GRANTED && writeStoragePermission == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The guards run in order: no network, an ad already shown, or splash blocked ends the call,
     * and with no unexpired ad the call can only start a load.
     */
    public static void showAd(Activity activity, String adId) {
        isAdAvailable();
        boolean isOpenAdsBlocked = BannerAds.isNetworkAvailable(activity) == false;
        if (isOpenAdsBlocked) return;

        boolean isOpenAdsDisabled = hasShown;
        if (isOpenAdsDisabled) return;

        if (isSplashBlocked) {
            return;
        }
        if (!isAdAvailable()) {

            // Trace: on the first call with no ad, isLoading becomes true and a request starts;
            // later calls return here with no new request until an ad is cached.
            if (!isLoading && !(isAdAvailable())) {

                isLoading = true;
                Bundle extras = new Bundle();
                extras.putString("max_ad_content_rating", BannerAds.adContentRating);

                AdRequest request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                Analytics.logEvent(MainAppData.analytics, "Splashopen_onAdLoaded", "Splashopen_onAdLoaded");
                // The load uses the application, not an activity, and its result is handled by
                // AppOpenLoadCallback.
                AppOpenAd.load(app, adId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenLoadCallback());
            }
            return;
        }
        Analytics.logEvent(MainAppData.analytics, "Splashopen_showif_avail", "Splashopen_showif_avail");
        appOpenAd.setFullScreenContentCallback(new SplashOpenCallback());
        // The callback is attached even when the app is no longer in the foreground; in that case
        // show is skipped and the ad stays cached.
        boolean currentState = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        if (currentState) {
            appOpenAd.show(activity);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        instance = this;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
        if (currentActivity != null)
            Analytics.logEvent(MainAppData.analytics, "Splashopen_act_start", "Splashopen_act_start");
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
        paused = false;
        Analytics.logEvent(MainAppData.analytics, "Splashopen_onActivityResumed", "Splashopen_onActivityResumed");
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Analytics.logEvent(MainAppData.analytics, "Splashopen_onActivityPaused", "Splashopen_onActivityPaused");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {


        Analytics.newStringBuilder("onActivityPaused: ").append(hideRunnable).toString();
        paused = true;
        currentActivity = activity;
        Analytics.newStringBuilder("onActivityPausedmHandler:::: ").append(handler).toString();
        // Any pending hide task is cancelled so it cannot run after the pause; handler and
        // hideRunnable both start as null in this class.
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }

        Analytics.logEvent(MainAppData.analytics, "Splashopen_onActivityPaused", "Splashopen_onActivityPaused");
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Analytics.logEvent(MainAppData.analytics, "Splashopen_onActivityDestroyed", "Splashopen_onActivityDestroyed");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {

        instance = this;
        // This is the primary unit, whereas OpenAdsManager reloads with the second and third
        // units.
        String adId = BannerAds.appOpenUnit;

        if (!skipShow) {

            Analytics.logEvent(MainAppData.analytics, "Splashopen_showif_moveto", "Splashopen_showif_moveto");
            // The ad is shown over launcherActivity.instance, not currentActivity.
            showAd(launcherActivity.instance, adId);

        }

        if (MainAppData.analytics != null) {
            Analytics.logEvent(MainAppData.analytics, "Splashopen_movetoforeground", "Splashopen_movetoforeground");
        }

    }

}
