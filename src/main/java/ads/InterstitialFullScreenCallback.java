/*
 * Reacts to full-screen events of the interstitial loaded by InterstitialAds.loadInterstitial and
 * updates that class's shared state. Dismissal starts the cooldown. A failed show drops the ad and
 * sets loadFailed. A successful show counts toward the limit, blocks direct shows and starts
 * loading the next ad at once.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.OpenAdsManager;

import analytics.Analytics;

public class InterstitialFullScreenCallback extends FullScreenContentCallback {
    public final Activity activity;

    public InterstitialFullScreenCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        OpenAdsManager.isShowingAd = false;
        InterstitialAds.startCooldown();
        Analytics.report(MainAppData.analytics, "G_Inter_onAdDismissed", "G_Inter_onAdDismissed");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError setAdContentRating) {
        // Sets loadFailed so that the next showInterstitial call reloads when online, because no
        // reload is started here.
        InterstitialAds.interstitial = null;
        OpenAdsManager.isShowingAd = false;
        InterstitialAds.loadFailed = true;
        Analytics.report(MainAppData.analytics, "G_Inter_onAdFailedToShow", "G_Inter_onAdFailedToShow");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        InterstitialAds.showingBlocked = true;
        InterstitialAds.showCount++;
        OpenAdsManager.isShowingAd = true;
        // The next ad is requested as soon as this one shows, and it replaces
        // InterstitialAds.interstitial once loaded; the shown one is dropped so it is not shown twice.
        InterstitialAds.interstitial = null;
        InterstitialAds.loadInterstitial(activity);
        Analytics.report(MainAppData.analytics, "G_Inter_onAdShowed", "G_Inter_onAdShowed");
    }
}
