// Stand-in for Google Mobile Ads: AdView, a banner view that stays empty; its load answers through the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The answer goes to the listener set at answer time (the app may set it after loadAd). */
    public void loadAd(AdRequest adRequest) {
        // Unlike the SDK, which throws when the unit id or size is unset, this load does not check
        // them, and a filled load only calls onAdLoaded and never draws a banner.
        StandInAdServer.answer(adUnitId, new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        }, new StandInAdServer.NoFill() {
            @Override
            public void failed(LoadAdError error) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }
}
