/*
 * Keeps at most one loaded interstitial in a static field shared with InterstitialCallback. loadAd
 * requests an ad with the configured content rating. On success it stores the ad and attaches a
 * callback bound to the activity; on failure it clears the ad and sets shouldRetry. showAd shows
 * the stored ad if there is one; otherwise it starts a new load only when the device is online and
 * shouldRetry is set.
 */
package ads;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.OpenAdsManager;
import com.yandex.metrica.YandexMetrica;
import analytics.Analytics;

public class InterstitialAdManager {

    public static InterstitialAd interstitialAd;
    public static boolean shouldRetry;

    public static void loadAd(Activity activity) {
        MainAppData.analytics.logEvent("G_Inter_ex_init", new Bundle());
        YandexMetrica.reportEvent("G_Inter_ex_init");

        // The content rating reaches the AdMob adapter as the max_ad_content_rating network extra.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", BannerAds.adContentRating);

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        InterstitialAd.load(activity, BannerAds.interstitialUnitAlt, adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        shouldRetry = false;
                        Analytics.track(MainAppData.analytics, "G_Inter_ex_onAdLoaded", "G_Inter_ex_onAdLoaded");
                        interstitialAd = ad;
                        ad.setFullScreenContentCallback(new InterstitialCallback(activity));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError e) {
                        e.getMessage();
                        interstitialAd = null;
                        // shouldRetry gates reloads in showAd, so after a failed load the next
                        // showAd call may try again.
                        shouldRetry = true;
                        e.getCode();
                        MainAppData.analytics.logEvent("G_Inter_ex_onAdFailed_" + e.getCode(), new Bundle());
                        YandexMetrica.reportEvent("G_Inter_ex_onAdFailed_" + e.getCode());
                    }
                });
    }

    public static void showAd(Activity activity) {

        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // isShowingAd is set as soon as show is called, without waiting for the show callback.
            OpenAdsManager.isShowingAd = true;
            return;
        }

        if (InterstitialAds.isNetworkConnected(activity) && shouldRetry) {
            loadAd(activity);
        }
    }
}
