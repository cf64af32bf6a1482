// Stand-in for Google Mobile Ads: the ad network side that answers every load (no fill unless a test switches fill on).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers ad loads later on the main looper. Every load answers "no fill" (code 3) unless a test sets
 * {@link #fill}; no app code sets it. The ad unit ids asked for and the ads shown are recorded.
 */
public final class StandInAdServer {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final String DOMAIN = "com.google.android.gms.ads";

    /** Set only by a test: loads then answer with an ad instead of "no fill". */
    public static boolean fill = false;
    public static final List<String> requests = new ArrayList<>();
    public static final List<String> shown = new ArrayList<>();

    private StandInAdServer() {
    }

    /** Records the request and posts the answer: onFilled when fill is on, else onNoFill with a no-fill error. */
    static void answer(String adUnitId, final Runnable onFilled, final NoFill onNoFill) {
        requests.add(adUnitId);
        final boolean filled = fill;
        Log.i("StandInAds", "load " + adUnitId + (filled ? " -> filled" : " -> no fill"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    onFilled.run();
                } else {
                    onNoFill.failed(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", DOMAIN));
                }
            }
        });
    }

    /** A full-screen ad load: the ad when fill is on, else a no-fill error, both through the callback. */
    public static <AdT> void load(String adUnitId, final AdT ad, final AdLoadCallback<AdT> callback) {
        answer(adUnitId, new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(ad);
            }
        }, new NoFill() {
            @Override
            public void failed(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Clears the recorded requests and shows and turns fill off. */
    public static void reset() {
        fill = false;
        requests.clear();
        shown.clear();
    }

    interface NoFill {
        void failed(LoadAdError error);
    }
}
