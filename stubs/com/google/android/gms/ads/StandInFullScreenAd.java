// Stand-in for Google Mobile Ads: the shared show logic of the full-screen ads (app-open, interstitial).
package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Nothing is drawn: show reports "showed" and then "dismissed", as if the user closed the ad at once.
 * A second show of the same ad fails, as with the real SDK.
 */
public abstract class StandInFullScreenAd {
    public static final int ERROR_CODE_AD_REUSED = 1;

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean used;

    protected StandInFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /**
     * Draws nothing and ignores the activity: the callback gets showed and then, one main-looper
     * turn later, dismissed, where the SDK displays the ad until the user closes it.
     */
    public void show(Activity activity) {
        final boolean reused = used;
        used = true;
        if (!reused) {
            StandInAdServer.shown.add(adUnitId);
        }
        StandInAdServer.post(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = fullScreenContentCallback;
                if (callback == null) {
                    return;
                }
                if (reused) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_AD_REUSED,
                            "The ad has already been shown.", StandInAdServer.DOMAIN));
                } else {
                    callback.onAdShowedFullScreenContent();
                    StandInAdServer.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fullScreenContentCallback != null) {
                                fullScreenContentCallback.onAdDismissedFullScreenContent();
                            }
                        }
                    });
                }
            }
        });
    }
}
