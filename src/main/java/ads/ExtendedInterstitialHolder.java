/*
 * Shared slot for the secondary-unit interstitial: set on load, cleared after dismissal or a
 * failure.
 */
package ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class ExtendedInterstitialHolder {
    public static InterstitialAd interstitial;
}
