/*
 * Handles full-screen events for an interstitial that ExtendedInterstitialLoadCallback loaded from
 * the secondary unit, and reads that owner's dialog and placement. Dismissal and failure to show
 * both close the shared loading dialog, open the owner's bottom sheet and clear
 * ExtendedInterstitialHolder.interstitial. Only dismissal starts the InterstitialAds cooldown. A
 * shown ad adds to InterstitialAds.showCount, the same counter that limits in-app interstitials.
 */
package ads;

import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.OpenAdsManager;

import analytics.Analytics;

public class ExtendedFullScreenCallback extends FullScreenContentCallback {

    public final ExtendedInterstitialLoadCallback owner;

    public ExtendedFullScreenCallback(ExtendedInterstitialLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        OpenAdsManager.isShowingAd = false;
        Analytics.report(MainAppData.analytics, "Ex_G_inter_onAdDismissed", "Ex_G_inter_onAdDismissed");
        if (SplashInterstitialAds.loadingDialog != null && SplashInterstitialAds.loadingDialog.isShowing()) {
            SplashInterstitialAds.loadingDialog.dismiss();
        }

        // showDialog sets OpenAdsManager.isShowingAd back to true right after the line above
        // cleared it.
        SplashInterstitialAds.showDialog(owner.onFinishCallback);
        InterstitialAds.startCooldown();
        ExtendedInterstitialHolder.interstitial = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError setAdContentRating) {
        String msg = "ad failed to show.".concat(String.valueOf(setAdContentRating));
        Analytics.report(MainAppData.analytics, "Ex_G_inter_onAdFailedToShow", "Ex_G_inter_onAdFailedToShow");
        OpenAdsManager.isShowingAd = false;
        if (SplashInterstitialAds.loadingDialog != null && SplashInterstitialAds.loadingDialog.isShowing()) {
            SplashInterstitialAds.loadingDialog.dismiss();
        }

        SplashInterstitialAds.showDialog(owner.onFinishCallback);
        ExtendedInterstitialHolder.interstitial = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (SplashInterstitialAds.loadingDialog != null && SplashInterstitialAds.loadingDialog.isShowing()) {
            SplashInterstitialAds.loadingDialog.dismiss();
        }
        // After this, InterstitialAds.showInterstitial takes its counted, rate-limited branch.
        InterstitialAds.showingBlocked = true;
        InterstitialAds.showCount++;
        OpenAdsManager.isShowingAd = true;
        MainAppData.analytics.logEvent("Ex_G_inter_TOtal_show", new Bundle());
        com.yandex.metrica.YandexMetrica.reportEvent("Ex_G_inter_TOtal_show");
        com.yandex.metrica.YandexMetrica.reportEvent("Ex_G_inter_show" + owner.placement);
    }
}
