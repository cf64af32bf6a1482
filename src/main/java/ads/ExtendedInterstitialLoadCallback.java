/*
 * Receives the result of the secondary-unit interstitial load that SplashInterstitialAds starts as
 * its fallback. On failure it clears the holder, closes the loading dialog and opens the follow-up
 * bottom sheet, so the flow goes on without an ad. On success it stores the ad and shows it only
 * if the app is not paused and the process lifecycle is at least STARTED. It then attaches an
 * ExtendedFullScreenCallback that carries this object's dialog and placement.
 */
package ads;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.OpenAdsManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import analytics.Analytics;

public class ExtendedInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Activity activity;
    /**
     * Bottom sheet opened through SplashInterstitialAds.showDialog when the flow ends, whether by
     * load failure or after the ad closes.
     */
    public final BottomSheetDialog onFinishCallback;
    public final String placement;

    public ExtendedInterstitialLoadCallback(Activity activity, BottomSheetDialog onFinishCallback, String placement) {
        this.activity = activity;
        this.onFinishCallback = onFinishCallback;
        this.placement = placement;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError setAdContentRating) {
        setAdContentRating.getMessage();
        MainAppData.analytics.logEvent("Ex_G_inter_onAdFailed", new Bundle());
        com.yandex.metrica.YandexMetrica.reportEvent("Ex_G_inter_onAdFailed" + setAdContentRating.getCode());
        ExtendedInterstitialHolder.interstitial = null;
        OpenAdsManager.isShowingAd = false;
        if (SplashInterstitialAds.loadingDialog != null && SplashInterstitialAds.loadingDialog.isShowing()) {
            SplashInterstitialAds.loadingDialog.dismiss();
        }
        SplashInterstitialAds.showDialog(onFinishCallback);
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitial) {
        Analytics.report(MainAppData.analytics, "Ex_G_inter_onAdLoaded", "Ex_G_inter_onAdLoaded");
        ExtendedInterstitialHolder.interstitial = interstitial;

        // If the app is paused, the ad stays in the holder without being shown and isShowingAd is
        // cleared. If it is not paused but the process is below STARTED, the dialog closes and no
        // ad is shown.
        if (!MainAppData.appPaused) {
            if (SplashInterstitialAds.loadingDialog != null && SplashInterstitialAds.loadingDialog.isShowing()) {
                SplashInterstitialAds.loadingDialog.dismiss();
            }
            // Only show while the app process is at least started
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                interstitial.show(activity);
            }
        } else {
            OpenAdsManager.isShowingAd = false;
            if (SplashInterstitialAds.loadingDialog != null && SplashInterstitialAds.loadingDialog.isShowing()) {
                SplashInterstitialAds.loadingDialog.dismiss();
            }
        }
        // Attached in every branch, including those where the ad was not shown.
        ExtendedInterstitialHolder.interstitial.setFullScreenContentCallback(new ExtendedFullScreenCallback(this));
    }
}
