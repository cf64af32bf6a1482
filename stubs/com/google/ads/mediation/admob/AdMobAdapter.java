// Stand-in for Google Mobile Ads: AdMobAdapter, only the key for network extras bundles.
package com.google.ads.mediation.admob;

/**
 * Has no members here, unlike the SDK's AdMobAdapter, which is a full adapter class.
 */
public final class AdMobAdapter {
}
