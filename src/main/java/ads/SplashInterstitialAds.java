/*
 * Runs the splash interstitial flow. loadSplashInterstitial shows the shared loading dialog,
 * requests an ad from the given unit and shows it once loaded. On the first failure it falls back
 * to BannerAds.interstitialUnitAlt through ExtendedInterstitialLoadCallback. The normal ends of
 * the flow, a load failure, a dismissal or a failure to show, go through showDialog, which opens
 * the caller's next bottom sheet.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.OpenAdsManager;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.SplashOpenAds;
import com.yandex.metrica.YandexMetrica;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import analytics.Analytics;

public class SplashInterstitialAds {
    public static InterstitialAd interstitial;
    /**
     * Progress dialog shared by all the splash callbacks, each of which dismisses it only if it is
     * showing.
     */
    public static Dialog loadingDialog;
    /**
     * Set on the first primary-unit failure and never reset in these files, so only that first
     * failure tries the fallback.
     */
    public static boolean loadFailed;

    public static void loadSplashInterstitial(Activity activity, String adUnit, String placement, BottomSheetDialog nextDialog) {
        OpenAdsManager.isShowingAd = true;

        // When showCount equals returnLimit the method returns, unless both are 0. Example: 4 and
        // 4 return at once; 0 and 0 close the dialog, set returnLimit to 2 and continue loading.
        if (InterstitialAds.showCount == InterstitialAds.returnLimit) {
            MainAppData.analytics.logEvent("return", new Bundle());
            if (InterstitialAds.showCount != 0 || InterstitialAds.returnLimit != 0) {
                return;
            }
            Dialog dialog = loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                loadingDialog.dismiss();
            }
            OpenAdsManager.isShowingAd = false;
            InterstitialAds.returnLimit = 2;
            com.yandex.metrica.YandexMetrica.reportEvent("G_inter_return init");
        }
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            if (!dialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            dialog.show();
        }
        MainAppData.analytics.logEvent("G_inter_init", new Bundle());
        com.yandex.metrica.YandexMetrica.reportEvent("G_inter_init");
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", BannerAds.adContentRating);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        InterstitialAd.load(activity, adUnit, adRequest, new InterstitialAdLoadCallback() {
            // On the first failure it repeats the limit check, then loads interstitialUnitAlt with
            // an ExtendedInterstitialLoadCallback, which takes over the dialogs and showing. On
            // later failures nothing more is done, so the loading dialog stays and nextDialog is
            // not opened.
            @Override
            public void onAdFailedToLoad(LoadAdError setAdContentRating) {
                setAdContentRating.getMessage();
                MainAppData.analytics.logEvent("G_inter_onAdFailed", new Bundle());
                com.yandex.metrica.YandexMetrica.reportEvent("G_inter_onAdFailed" + setAdContentRating.getCode());
                interstitial = null;
                if (!loadFailed) {
                    loadFailed = true;
                    // Fall back once to the secondary interstitial unit
                    OpenAdsManager.isShowingAd = true;
                    if (InterstitialAds.showCount == InterstitialAds.returnLimit) {
                        MainAppData.analytics.logEvent("return", new Bundle());
                        if (InterstitialAds.showCount != 0 || InterstitialAds.returnLimit != 0) {
                            return;
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        OpenAdsManager.isShowingAd = false;
                        InterstitialAds.returnLimit = 2;
                        YandexMetrica.reportEvent("Ex_G_inter_return init");
                    }
                    MainAppData.analytics.logEvent("Ex_G_inter_init", new Bundle());
                    YandexMetrica.reportEvent("Ex_G_inter_init");
                    Bundle fallbackExtras = new Bundle();
                    fallbackExtras.putString("max_ad_content_rating", BannerAds.adContentRating);
                    InterstitialAd.load(activity, BannerAds.interstitialUnitAlt,
                            new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, fallbackExtras).build(),
                            new ExtendedInterstitialLoadCallback(activity, nextDialog, placement));
                }
            }

            // Same show rule as the fallback: the ad shows only if the app is not paused and the
            // process is at least STARTED. Otherwise it stays in interstitial and the loading
            // dialog closes.
            @Override
            public void onAdLoaded(InterstitialAd interstitial) {
                Analytics.report(MainAppData.analytics, "G_inter_onAdLoaded", "G_inter_onAdLoaded");
                SplashInterstitialAds.interstitial = interstitial;
                if (!MainAppData.appPaused) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Only show while the app process is at least started
                    if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        interstitial.show(activity);
                    }
                } else {
                    OpenAdsManager.isShowingAd = false;
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                // Attached in every branch, including those where the ad was not shown.
                SplashInterstitialAds.interstitial.setFullScreenContentCallback(new SplashFullScreenCallback(nextDialog, placement));
            }
        });
    }

    /**
     * Every path that reaches here clears SplashOpenAds.appOpenAd, sets isShowingAd to true and
     * opens the sheet only if it is non-null and not already showing, so repeated calls open it
     * once.
     */
    public static void showDialog(BottomSheetDialog dialog) {
        SplashOpenAds.appOpenAd = null;
        OpenAdsManager.isShowingAd = true;
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
