// Stand-in for Google Mobile Ads: InitializationStatus (no adapters to report).
package com.google.android.gms.ads.initialization;

/**
 * An empty class here; the SDK's InitializationStatus is an interface with getAdapterStatusMap.
 */
public class InitializationStatus {
}
