/*
 * Starts the process: it stores itself and shared helpers in static fields, then starts the PIN
 * store, the permission helper context, ads, banner ads, Yandex Metrica and OneSignal, in that
 * order. createFactory builds ExoPlayer HTTP data-source factories that use the user-agent
 * computed in onCreate, so it is only meaningful after onCreate has run.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import ads.BannerAds;

import config.VideoLibrary;

import permissions.AppContext;

import com.onesignal.OneSignal;

import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import com.google.android.exoplayer2.util.Util;

public class MainAppData extends Application {
    /**
     * Set at the start of onCreate; other classes use it as the application context, for example
     * the storage permission checks in SplashOpenAds.
     */
    public static MainAppData instance;
    public String yandexApiKey = "YOUR_YANDEX_METRICA_API_KEY";
    public static String appName;
    public static FirebaseAnalytics analytics;
    public static VideoLibrary appHelper;

    /**
     * Written by OpenAdsManager: true after any activity pauses and false again on the next
     * resume.
     */
    public static boolean appPaused = false;

    @NonNull
    public HttpDataSource.Factory createFactory(TransferListener transferListener) {
        // appName is passed as the user agent, so a call made before onCreate passes null.
        return new DefaultHttpDataSourceFactory(appName, transferListener);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The user agent combines the given name with the app's version and platform details, and
        // is computed once per process.
        appName = Util.getUserAgent(this, "HD MX Player");
        analytics = FirebaseAnalytics.getInstance(this);
        appHelper = new VideoLibrary(this);
        // The private folder's PIN store is created at start, so every entry check sees a stored PIN.
        pinlock.PinManager.getInstance().init(this, com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PrivateAct.class);
        Context previousContext = AppContext.context;
        // Fills the static fields of AppContext with a private preferences file and this
        // application before any ads or metrics code runs.
        AppContext.sharedPreferences = getSharedPreferences("pl.tajchert.runtimepermissionhelper", Context.MODE_PRIVATE);
        AppContext.context = this;
        // The completion callback is empty, so nothing here waits for the ads SDK before
        // continuing.
        MobileAds.initialize(instance.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });
        // The banner helper is created only if none exists yet, so each process has at most one.
        if (BannerAds.instance == null) {
            BannerAds.instance = new BannerAds(this);
        }

        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(yandexApiKey).build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
        // Sets verbose logcat output for OneSignal while turning off its on-screen alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_PUSH_APP_ID");
    }


}
