/*
 * Handles the result of loading the splash app-open ad, sharing static state with SplashOpenAds,
 * BannerAds and launcherActivity. On success it stores the ad and its load time, then shows the ad
 * at once if the launcher is still up, not paused and not told to skip. On a first failure it
 * marks the splash disabled and tries a show with the first alternate unit. On a later failure it
 * schedules a delayed exit from the splash to the main or permission screen.
 */
package ads;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.AllowDennyActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.launcherActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.SplashOpenAds;
import com.yandex.metrica.YandexMetrica;
import analytics.Analytics;

import java.util.Date;

public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        SplashOpenAds.appOpenAd = ad;
        SplashOpenAds.isLoading = false;
        // The load time is stored in epoch milliseconds in a shared static, for SplashOpenAds to
        // read.
        SplashOpenAds.loadTimeMillis = new Date().getTime();
        MainAppData.analytics.logEvent("Splashopen_adloaded", new Bundle());
        YandexMetrica.reportEvent("Splashopen_adloaded");
        // The ad is shown from here only if skipShow is unset and splashFlag is anything but
        // exactly "yes", since matches must fit the whole string.
        if (!SplashOpenAds.skipShow && !BannerAds.splashFlag.matches("yes")) {
            if (launcherActivity.instance != null && SplashOpenAds.isAdAvailable() && !SplashOpenAds.paused) {
                Analytics.track(MainAppData.analytics, "Splashopen_show_from_load", "Splashopen_show_from_load");
                SplashOpenAds.showAd(launcherActivity.instance, BannerAds.appOpenUnit);
            }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        int errorCode = loadAdError.getCode();
        MainAppData.analytics.logEvent("Splashopen_onAdFailed_" + errorCode, new Bundle());
        YandexMetrica.reportEvent("Splashopen_onAdFailed_" + errorCode);
        // isSplashDisabled tells the first failure from later ones: the first failure sets it and
        // tries one more show, and any later failure takes the timed exit below.
        if (!SplashOpenAds.isSplashDisabled) {
            SplashOpenAds.isSplashDisabled = true;
            SplashOpenAds.isLoading = false;
            if (!SplashOpenAds.skipShow) {
                Analytics.track(MainAppData.analytics, "Splashopen_showif_moveto", "Splashopen_showif_moveto");
                SplashOpenAds.showAd(launcherActivity.instance, BannerAds.appOpenUnitAlt1);
            }
        } else {
            SplashOpenAds.isLoading = false;
            // A new Handler is stored on the shared instance each time, so hideRunnable and its
            // handler can be reached there. A Handler built without a Looper binds to the calling
            // thread's Looper.
            SplashOpenAds.instance.handler = new Handler();
            SplashOpenAds splashOpenAds2 = SplashOpenAds.instance;
            // Fallback: leave the splash screen if no ad has been shown after the delay
            splashOpenAds2.hideRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!SplashOpenAds.skipShow && !SplashOpenAds.paused && !BannerAds.splashFlag.matches("yes")) {
                        if (launcherActivity.instance != null) {
                            // skipShow is set before navigating, so the load and show callbacks no
                            // longer start a screen of their own.
                            SplashOpenAds.skipShow = true;
                            MainAppData.analytics.logEvent("Splashopen_intent_from_fail", new Bundle());
                            YandexMetrica.reportEvent("Splashopen_intent_from_fail");
                            if (SplashOpenAds.hasStoragePermission()) {
                                launcherActivity.instance.startActivity(new Intent(launcherActivity.instance, MainActivity.class));
                            } else {
                                launcherActivity.instance.startActivity(new Intent(launcherActivity.instance, AllowDennyActivity.class));
                            }
                            SplashOpenAds.finishLauncher();
                        }
                    }
                }
            };

            // 3500 ms after the failure, the runnable checks the flags again, because an ad may
            // have been shown or the app paused in the meantime.
            splashOpenAds2.handler.postDelayed(splashOpenAds2.hideRunnable, 3500);
        }
    }
}
