/*
 * Resets the ad code's static state between Robolectric tests and drives the main looper.
 * freshProcess must run first in each test's setup. It clears StandInAdServer, the ad singletons
 * and their flags, cancels pending handler work, and re-runs androidx startup for the new
 * Application. ensureForeground then puts the process lifecycle in the foreground, and waitFor and
 * idleFor run queued main-thread work.
 */
package ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.StandInAdServer;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.OpenAdsManager;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.SplashOpenAds;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ads.config.AdKeyManager;

/**
 * Test support for the ad code. Robolectric gives each test a new Application but keeps static
 * fields, so the ad singletons that belong to one Application are dropped here, and the process
 * lifecycle is brought to the foreground as a launch in a fresh process would have it.
 */
public final class AdTestState {
    private AdTestState() {
    }

    public static void freshProcess(Application app) {
        StandInAdServer.reset();
        // BannerAds gets a new instance for this test's Application rather than null, so code that
        // reads BannerAds.instance directly finds one.
        BannerAds.instance = new BannerAds(app);
        BannerAds.interstitialRequested = false;
        SplashOpenAds.instance = null;
        SplashOpenAds.paused = false;
        SplashOpenAds.appOpenAd = null;
        OpenAdsManager.instance = null;
        OpenAdsManager.isShowingAd = false;
        OpenAdsManager.appOpenAd = null;
        OpenAdsManager.usedFallbackId = false;
        InterstitialAds.interstitial = null;
        InterstitialAds.timerRunning = false;
        InterstitialAds.loadFailed = false;
        InterstitialAdManager.interstitialAd = null;
        AdKeyManager.updateDialog = null;
        // Removes callbacks queued by an earlier test so they can't run against this test's state.
        AdKeyManager.handler.removeCallbacksAndMessages(null);
        // Re-creates the startup provider so its initializers run for the current Application.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                "com.zenlavex.allformatvideoplayer.hdmediaplayer.androidx-startup");
    }

    /**
     * Called once an activity is started: the process lifecycle is then at least STARTED. (It stays
     * bound to the first test's Application when an earlier test set it up, so it is set here.)
     */
    public static void ensureForeground() {
        Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
        // Only moves the state forward; a state already at STARTED or above is left as it is.
        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            ((LifecycleRegistry) lifecycle).setCurrentState(Lifecycle.State.RESUMED);
        }
    }

    /** Runs the main looper (in real time, for replies from other threads) until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The loop stops when the condition holds or the real-time deadline passes. The final
        // check decides the result, so a condition that becomes true on the last idle still
        // counts.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping in real time lets work on other threads post its reply to the main looper.
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    public static void idleFor(long millis) {
        // Advances the looper's clock by millis and runs everything due in that span, so delayed
        // posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
