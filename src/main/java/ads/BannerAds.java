/*
 * Holds app-wide ad settings in static fields and loads one medium-rectangle banner into a
 * LinearLayout. Static load flags stop a second request from starting while one is running.
 * loadBanner builds the AdView and its listener: a successful load calls showBanner to attach the
 * view, and a failed load retries once with bannerUnitAlt. clearBanner removes the view and resets
 * every flag, so the next loadBanner starts fresh. The instance also wraps the default
 * SharedPreferences for reading and writing strings and booleans.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.yandex.metrica.YandexMetrica;

import analytics.Analytics;

public class BannerAds {
    /**
     * Unit IDs read across the ad classes: interstitialUnit by InterstitialAds.loadInterstitial,
     * interstitialUnitAlt by the splash fallback, and bannerUnit and bannerUnitAlt by loadBanner
     * and its retry.
     */
    public static String appOpenUnit = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static String interstitialUnit = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String bannerUnit = "YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialUnitAlt = "YOUR_INTERSTITIAL_AD_UNIT_ID_1";
    public static String bannerUnitAlt = "YOUR_BANNER_AD_UNIT_ID_1";
    public static String appOpenUnitAlt1 = "YOUR_APP_OPEN_AD_UNIT_ID_1";
    public static String appOpenUnitAlt2 = "YOUR_APP_OPEN_AD_UNIT_ID_2";
    public static String appOpenUnitAlt3 = "YOUR_APP_OPEN_AD_UNIT_ID_3";
    /**
     * Sent as the AdMob max_ad_content_rating network extra in both interstitial request builders.
     */
    public static String adContentRating = "G";
    public static String exitInterShow = "no";

    public static boolean adCooldown = false;
    public static String splashCloseTimer = "no";
    /**
     * bannerLoading and bannerLoaded are static, so the guard in loadBanner holds across all
     * instances; a click, a failure or clearBanner resets them.
     */
    public static boolean bannerLoading = false;
    public static boolean bannerLoaded = false;
    /**
     * Per instance, unlike the load flags: set on the first failure so that a second failure stops
     * instead of retrying again.
     */
    public boolean bannerRetried = false;
    public Context context;
    public SharedPreferences prefs;
    public AdView bannerView;
    /**
     * showBanner calls loadBanner through this when no view exists yet, so it has to be assigned
     * before that happens.
     */
    public static BannerAds instance;
    /**
     * Set when a request starts, and cleared only by a successful load or by clearBanner;
     * onAdClicked reloads only when it is false.
     */
    public static boolean bannerRequestPending = false;
    public static String splashFlag = "no";

    public static boolean appOpenLoaded = false;
    public static boolean interstitialRequested = false;
    public static String playStoreLink = "";

    public static boolean appOpenShowing = false;
    public static String disabledFlag = "no";
    public static String disabledFlagAlt = "no";
    public static String enabledFlag = "yes";
    public static String onlineSplashAppOpen = "no";
    public static String splashAppOpenShow = "no";
    public static String splashInterShow = "no";
    public static boolean initialized = false;
    public BannerAds(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }
    /**
     * Returns true for a network that is connected or still connecting. If the service lookup
     * throws, networkInfo stays null and the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = null;

        boolean connected;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            connected = true;
        } else {
            connected = false;
        }

        return connected;
    }
    /**
     * Recreates prefs from the given context if it is null, then returns the stored string, or ""
     * when the key is absent.
     */
    public String getPref(Context context, String key) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        String value = this.prefs.getString(key, "");
        return value;
    }
    public void loadBanner(final String bannerId, final LinearLayout layout) {
        // Returns at once while a banner is loaded or a request is in flight, which is why the
        // retry below clears bannerLoading before calling back in.
        if (this.bannerLoaded || this.bannerLoading) return;
        this.bannerLoading = true;
        this.bannerRequestPending = true;

        this.bannerView = new AdView(this.context);
        this.bannerView.setAdUnitId(bannerId);

        AdRequest adRequest = new AdRequest.Builder().build();
        this.bannerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.bannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        this.bannerView.loadAd(adRequest);
        this.bannerView.setAdListener(new AdListener() {
            // A successful load has already cleared bannerRequestPending, so a click marks the
            // banner unloaded and requests bannerUnit again into the same layout.
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Analytics.report(MainAppData.analytics, "GetAdsAllKey_onAdClicked", "GetAdsAllKey_onAdClicked");
                bannerLoaded = false;
                bannerLoading = false;

                if (!bannerRequestPending) {
                    loadBanner(bannerUnit, layout);
                }
            }

            // Example: bannerUnit fails while bannerRetried is false, so bannerLoading is cleared
            // to pass loadBanner's guard and bannerUnitAlt is requested. If that also fails,
            // bannerRetried is already true and nothing more is requested until clearBanner resets
            // it.
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                MainAppData.analytics.logEvent("GetAdsAllKey_onAdFailedToLoad", new Bundle());
                YandexMetrica.reportEvent("GetAdsAllKey_onAdFailedToLoad");
                adError.getMessage();
                bannerLoaded = false;
                // Retry once with the secondary banner unit
                if (!bannerRetried) {
                    bannerLoading = false;
                    bannerRetried = true;
                    loadBanner(bannerUnitAlt, layout);
                } else {
                    // The fallback failed too: the request is over, so a later loadBanner can try again.
                    bannerLoading = false;
                }
            }
            // With a null layout the loaded view stays in bannerView until a later showBanner call
            // attaches it.
            @Override
            public void onAdLoaded() {
                Analytics.report(MainAppData.analytics, "GetAdsAllKey_onAdLoaded", "GetAdsAllKey_onAdLoaded");
                bannerLoaded = true;
                bannerRequestPending = false;

                if (layout != null) {
                    showBanner(layout);
                }
            }

        });
    }


    /**
     * commit writes synchronously, so the value is stored before the method returns.
     */
    public void setBooleanPref(Context context, String key, boolean value) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setStringPref(Context context, String key, String value) {
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * Takes the banner out of the layout and forgets it, so the next loadBanner requests a fresh
     * one (with its one fallback to the second unit).
     */
    public void clearBanner(LinearLayout layout) {
        // The view is detached from whatever parent holds it, which may not be layout, before
        // layout itself is emptied.
        if (this.bannerView != null && this.bannerView.getParent() != null) {
            ((ViewGroup) this.bannerView.getParent()).removeView(this.bannerView);
        }
        layout.removeAllViews();
        this.bannerView = null;
        bannerLoaded = false;
        bannerLoading = false;
        bannerRequestPending = false;
        this.bannerRetried = false;
    }

    /**
     * An AdView can have only one parent, so it is removed from its current parent before addView;
     * otherwise moving it to another layout would throw IllegalStateException.
     */
    public void showBanner(LinearLayout layout) {
        if (this.bannerView != null) {
            if (this.bannerView.getParent() != null) {
                ((ViewGroup)this.bannerView.getParent()).removeView(this.bannerView);
            }
            layout.removeAllViews();
            layout.addView(this.bannerView);
        } else {
            // With no view yet, the static instance loads bannerUnit; that load's onAdLoaded then
            // calls showBanner with the same layout.
            instance.loadBanner(bannerUnit,layout);
        }
    }
}
