/*
 * Reacts to the full-screen events of an app-open ad managed by an OpenAdsManager. While the ad is
 * up, the static isShowingAd flag is set; on dismissal the ad is dropped, the flag is cleared and
 * a new load starts with the second alternate unit. Each event is also tracked when analytics
 * exist.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.OpenAdsManager;
import analytics.Analytics;

public class AppOpenCallback extends FullScreenContentCallback {

    public final OpenAdsManager manager;

    public AppOpenCallback(OpenAdsManager refrence) {
        this.manager = refrence;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        OpenAdsManager.appOpenAd = null;
        OpenAdsManager.isShowingAd = false;
        // The reload happens only on dismissal; a failed show neither clears appOpenAd nor starts
        // a new load here.
        manager.loadAd(BannerAds.appOpenUnitAlt2);

        if (MainAppData.analytics != null) {
            Analytics.track(MainAppData.analytics, "appopen_ad_dismiss", "appopen_ad_dismiss");
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        if (MainAppData.analytics != null) {
            Analytics.track(MainAppData.analytics, "appopen_failed_to_show", "appopen_failed_to_show");
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        OpenAdsManager.isShowingAd = true;

        if (MainAppData.analytics != null) {
            Analytics.track(MainAppData.analytics, "appopen_show_full", "appopen_show_full");
        }
    }
}
