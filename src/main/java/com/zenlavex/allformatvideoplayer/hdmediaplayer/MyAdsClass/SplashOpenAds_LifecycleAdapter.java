/*
 * Passes process lifecycle events to SplashOpenAds without reflection: only ON_START reaches
 * onMoveToForeground, and any-event calls and all other events are ignored.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SplashOpenAds_LifecycleAdapter implements GeneratedAdapter {
  public final SplashOpenAds target;

  public SplashOpenAds_LifecycleAdapter(SplashOpenAds target) {
    this.target = target;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if(event == Lifecycle.Event.ON_START) {
      // When a logger is given, it must approve the call, so onMoveToForeground is not run twice
      // for the same event.
      if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
        target.onMoveToForeground();
      }
      return;
    }
  }
}
