// Stand-in for Google Mobile Ads: InterstitialAd with its static load.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAdServer;
import com.google.android.gms.ads.StandInFullScreenAd;

public class InterstitialAd extends StandInFullScreenAd {
    InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        // The context and request are ignored here; the SDK sends the request's options with its
        // load.
        StandInAdServer.load(adUnitId, new InterstitialAd(adUnitId), loadCallback);
    }
}
