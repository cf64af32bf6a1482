// Stand-in for Google Mobile Ads: AdListener, the banner callbacks.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdOpened, onAdClosed and onAdImpression callbacks.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
