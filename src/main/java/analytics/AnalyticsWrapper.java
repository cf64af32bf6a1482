/*
 * Adapts an AnalyticsClient to the EventListener interface, forwarding each event name and bundle
 * with the fixed first argument "clx".
 */
package analytics;

import android.os.Bundle;

import measurement.AnalyticsClient;

public class AnalyticsWrapper implements EventListener {

  public final AnalyticsClient analytics;

  public AnalyticsWrapper(AnalyticsClient analytics) {
    this.analytics = analytics;
  }

  @Override
  public void logEvent(String event, Bundle data) {
    analytics.logEvent("clx", event, data);
  }
}
