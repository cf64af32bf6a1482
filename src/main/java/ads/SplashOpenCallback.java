/*
 * Drives the splash screen through the shown, dismissed and failed-to-show events of the splash
 * app-open ad. A show pauses the launcher animation and marks the ad as shown. Dismissal, and a
 * failed show that is not paused or skipped, start MainActivity if storage permission is held, or
 * AllowDennyActivity otherwise, and then finish the launcher.
 */
package ads;

import android.content.Intent;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.AllowDennyActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.launcherActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.SplashOpenAds;
import analytics.Analytics;

public class SplashOpenCallback extends FullScreenContentCallback {

    @Override
    public void onAdShowedFullScreenContent() {
        LottieAnimationView lottieAnimationView = launcherActivity.splashAnimation;
        if (lottieAnimationView != null) {
            lottieAnimationView.pauseAnimation();
        }
        SplashOpenAds.hasShown = true;
        BannerAds.appOpenLoaded = true;
        Analytics.track(MainAppData.analytics, "Splashopen_Showed_full", "Splashopen_Showed_full");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // A dismissed ad cannot be shown again, so the shared reference is cleared.
        SplashOpenAds.appOpenAd = null;
        // Only a splashCloseTimer of exactly "yes" starts the interstitial cooldown after the
        // splash ad.
        if (BannerAds.splashCloseTimer.matches("yes")) {
            InterstitialAds.startCooldown();
        }

        BannerAds.appOpenLoaded = true;
        SplashOpenAds.hasShown = true;
        Analytics.track(MainAppData.analytics, "Splashopen_onAdDismissed", "Splashopen_onAdDismissed");
        // skipShow is set before startActivity, which also makes the load callback and its delayed
        // fallback skip navigation.
        SplashOpenAds.skipShow = true;
        if (SplashOpenAds.hasStoragePermission()) {
            launcherActivity.instance.startActivity(new Intent(launcherActivity.instance, MainActivity.class));
        } else {
            launcherActivity.instance.startActivity(new Intent(launcherActivity.instance, AllowDennyActivity.class));
        }
        SplashOpenAds.finishLauncher();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        SplashOpenAds.isSplashBlocked = true;
        SplashOpenAds.hasShown = false;
        Analytics.track(MainAppData.analytics, "Splashopen_onAdFailedToShow", "Splashopen_onAdFailedToShow");
        // The flags above are updated in every case, but the app navigates only while it is not
        // paused and no other path has already navigated.
        if (!SplashOpenAds.paused && !SplashOpenAds.skipShow) {
            SplashOpenAds.skipShow = true;
            if (SplashOpenAds.hasStoragePermission()) {
                launcherActivity.instance.startActivity(new Intent(launcherActivity.instance, MainActivity.class));
            } else {
                launcherActivity.instance.startActivity(new Intent(launcherActivity.instance, AllowDennyActivity.class));
            }
            SplashOpenAds.finishLauncher();
        }

    }
}
