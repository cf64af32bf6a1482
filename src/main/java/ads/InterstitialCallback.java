/*
 * Follows one shown interstitial, updating statics in InterstitialAds, InterstitialAdManager and
 * OpenAdsManager.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.OpenAdsManager;
import analytics.Analytics;

public class InterstitialCallback extends FullScreenContentCallback {

    public final Activity owner;

    public InterstitialCallback(Activity activity) {
        this.owner = activity;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Once the ad shows, the used ad is dropped and a replacement load starts at once with the
        // owning activity; showCount counts the ads shown.
        InterstitialAds.showingBlocked = true;
        InterstitialAds.showCount++;
        OpenAdsManager.isShowingAd = true;
        InterstitialAdManager.interstitialAd = null;
        InterstitialAdManager.loadAd(this.owner);
        Analytics.track(MainAppData.analytics, "G_Inter_ex_onAdShowed", "G_Inter_ex_onAdShowed");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Analytics.track(MainAppData.analytics, "G_Inter_ex_onAdFailedToShow", "G_Inter_ex_onAdFailedToShow");
        InterstitialAdManager.interstitialAd = null;
        // A failed show frees the slot and sets shouldRetry, so the next showAd call reloads if
        // the device is online.
        OpenAdsManager.isShowingAd = false;
        InterstitialAdManager.shouldRetry = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        OpenAdsManager.isShowingAd = false;
        // The cooldown starts at dismissal, not at show time.
        InterstitialAds.startCooldown();
        Analytics.track(MainAppData.analytics, "G_Inter_ex_onAdDismissed", "G_Inter_ex_onAdDismissed");
    }
}
