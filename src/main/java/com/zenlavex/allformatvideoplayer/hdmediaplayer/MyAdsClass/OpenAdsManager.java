/*
 * Shows app-open ads each time the whole app returns to the foreground. It listens to activity
 * callbacks to track the current activity and to MainAppData.appPaused, and to the process
 * lifecycle, where each ON_START either shows a cached, unexpired ad over the current activity or
 * requests a new one. A failed load is retried once with a fallback unit. The cached ad is static,
 * while its load time belongs to the instance. Analytics events are logged only when
 * MainAppData.analytics is set.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.AppOpenCallback;
import ads.BannerAds;

import analytics.Analytics;

import java.util.Date;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

public class OpenAdsManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Only read in this file; while true, onStart does not show another ad.
     */
    public static boolean isShowingAd = false;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Together with loadTimeMillis, this decides isAdAvailable; it stays set after the ad is shown
     * unless cleared elsewhere.
     */
    public static AppOpenAd appOpenAd = null;
    public MainAppData app;
    public Activity currentActivity;
    public long loadTimeMillis = 0;
    /**
     * Only ever set to true in this file, so within it each process retries a failed load at most
     * once.
     */
    public static boolean usedFallbackId = false;
    public static OpenAdsManager instance;
    public static boolean fromSplash = false;


    /**
     * The constructor registers this object for both activity and process callbacks, so each new
     * instance adds another listener, and instance points to the newest one.
     */
    public OpenAdsManager(MainAppData app) {
        instance = this;
        this.app = app;
        this.app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        if (MainAppData.analytics != null) {
            Analytics.logEvent(MainAppData.analytics, "appopen_init", "appopen_init");
        }

    }


    public void loadAd(String adUnitId) {
        // If an ad has already been loaded, do not load another one.
        if (isAdAvailable()) {
            // This early return also leaves a cached ad in place, so onStart's reload branch makes
            // no request while an unexpired ad exists.
            return;
        }
        if (MainAppData.analytics != null) {
            Analytics.logEvent(MainAppData.analytics, "appopen_fetch_ad", "appopen_fetch_ad");
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
                // The load time is the starting point for the four-hour expiry check.
                loadTimeMillis = new Date().getTime();

                if (MainAppData.analytics != null) {
                    Analytics.logEvent(MainAppData.analytics, "appopen__ad_loaded", "appopen__ad_loaded");
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Trace: the first failure sets the flag and loads the third unit, whose own
                // callback replaces loadCallback; if that fails too, the flag is already set and
                // no further load starts.
                if (!usedFallbackId) {
                    usedFallbackId = true;
                    loadAd(BannerAds.appOpenUnitAlt3);
                }
                if (MainAppData.analytics != null) {
                    Analytics.logEvent(MainAppData.analytics, "appopen__failed_load", "appopen__failed_load");
                }
            }
        };
        Bundle extras = new Bundle();
        // The maximum content rating from BannerAds goes to the AdMob adapter as a network extra.
        extras.putString("max_ad_content_rating", BannerAds.adContentRating);
        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // The ad is loaded with the application context, not an activity, and in portrait
        // orientation.
        AppOpenAd.load(app, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                this.loadCallback);
    }

    /**
     * Example: an ad loaded at 1,000 ms is available up to 14,400,999 ms and expired at 14,401,000
     * ms.
     */
    public boolean isAdAvailable() {
        // Check if the loaded ad is not expired (four hours).
        return appOpenAd != null && new Date().getTime() - loadTimeMillis < 14400000L;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Set on both start and resume, so the ad is shown over the most recently visible
        // activity.
        currentActivity = activity;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
        MainAppData.appPaused = false;
        if (MainAppData.analytics != null) {
            Analytics.logEvent(MainAppData.analytics, "appopen_onActivityResumed", "appopen_onActivityResumed");
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        MainAppData.appPaused = true;
        if (MainAppData.analytics != null) {
            Analytics.logEvent(MainAppData.analytics, "appopen_onActivityPaused", "appopen_onActivityPaused");
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared when any activity is destroyed, even one that is not the current activity.
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Process ON_START fires when the first activity starts after the whole app was in the
        // background, so this runs once per return to the foreground, not for each activity.
        if (!isShowingAd && isAdAvailable()) {
            if (MainAppData.analytics != null) {
                Analytics.logEvent(MainAppData.analytics, "appopen_show_ad_if", "appopen_show_ad_if");
            }
            appOpenAd.setFullScreenContentCallback(new AppOpenCallback(this));
            appOpenAd.show(currentActivity);
        } else {
            // The reload uses the second unit; if an ad is cached but not shown because one is
            // already showing, loadAd returns at once and no request is made.
            loadAd(BannerAds.appOpenUnitAlt2);
            if (MainAppData.analytics != null) {
                Analytics.logEvent(MainAppData.analytics, "appopen_reload_ad", "appopen_reload_ad");
            }
        }
    }

}
