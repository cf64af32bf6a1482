/*
 * Handles full-screen events for the splash interstitial that SplashInterstitialAds loaded from
 * the primary unit, matching ExtendedFullScreenCallback for the fallback unit. Dismissal and
 * failure to show close the loading dialog, open nextDialog and clear
 * SplashInterstitialAds.interstitial; dismissal also starts the InterstitialAds cooldown. A shown
 * ad increments InterstitialAds.showCount and sets showingBlocked, so splash shows count against
 * the same limit as in-app shows.
 */
package ads;

import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.OpenAdsManager;

import analytics.Analytics;

public class SplashFullScreenCallback extends FullScreenContentCallback {
    /**
     * Bottom sheet opened when the flow ends, whether the ad closed or failed to show.
     */
    public final BottomSheetDialog nextDialog;
    public final String placement;

    public SplashFullScreenCallback(BottomSheetDialog nextDialog, String placement) {
        this.nextDialog = nextDialog;
        this.placement = placement;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        OpenAdsManager.isShowingAd = false;
        Analytics.report(MainAppData.analytics, "G_inter_onAdDismissed", "G_inter_onAdDismissed");

        if (SplashInterstitialAds.loadingDialog != null && SplashInterstitialAds.loadingDialog.isShowing()) {
            SplashInterstitialAds.loadingDialog.dismiss();
        }

        SplashInterstitialAds.showDialog(nextDialog);
        InterstitialAds.startCooldown();
        SplashInterstitialAds.interstitial = null;
    }

    /**
     * Unlike dismissal, this starts no cooldown and does not clear isShowingAd; showDialog then
     * sets it to true.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError setAdContentRating) {
        String msg = "ad failed to show.".concat(String.valueOf(setAdContentRating));
        Analytics.report(MainAppData.analytics, "G_inter_onAdFailedToShow", "G_inter_onAdFailedToShow");

        if (SplashInterstitialAds.loadingDialog != null && SplashInterstitialAds.loadingDialog.isShowing()) {
            SplashInterstitialAds.loadingDialog.dismiss();
        }
        SplashInterstitialAds.showDialog(nextDialog);

        SplashInterstitialAds.interstitial = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (SplashInterstitialAds.loadingDialog != null && SplashInterstitialAds.loadingDialog.isShowing()) {
            SplashInterstitialAds.loadingDialog.dismiss();
        }
        InterstitialAds.showingBlocked = true;
        InterstitialAds.showCount++;
        OpenAdsManager.isShowingAd = true;
        MainAppData.analytics.logEvent("G_inter_TOtal_show", new Bundle());
        com.yandex.metrica.YandexMetrica.reportEvent("G_inter_TOtal_show");
        // The placement is appended to the event name, so each placement is reported as its own
        // event.
        com.yandex.metrica.YandexMetrica.reportEvent("G_inter_show" + placement);
    }
}
