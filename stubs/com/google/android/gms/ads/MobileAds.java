// Stand-in for Google Mobile Ads: MobileAds.initialize, which completes at once (later on the main looper).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // Skips all SDK setup and reports completion on a later main-looper turn; a null listener
        // is simply skipped.
        StandInAdServer.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationComplete(new InitializationStatus());
                }
            }
        });
    }
}
