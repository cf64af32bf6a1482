package analytics;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An event listener that logs events to Firebase Analytics and blocks the calling thread
 * until an "_ae" event is observed or the given timeout has passed.
 */
public class BlockingAnalyticsLogger implements EventObserver, EventListener {

  public final AnalyticsWrapper analytics;
  public CountDownLatch latch;

  public final Object lock = new Object();
  public final int timeout;
  public final TimeUnit timeUnit;

  public BlockingAnalyticsLogger(AnalyticsWrapper analytics, int timeout, TimeUnit timeUnit) {
    this.analytics = analytics;
    this.timeout = timeout;
    this.timeUnit = timeUnit;
  }

  @Override
  public void onEventLogged(String event, Bundle params) {
    // The field is read once into a local, so a reset to null between the check and countDown
    // cannot throw.
    CountDownLatch latch = this.latch;
    if (latch == null) {
      return;
    }
    if ("_ae".equals(event)) {
      latch.countDown();
    }
  }

  @Override
  public void logEvent(String event, Bundle data) {
    // The lock lets only one call run at a time, so just one latch is live and onEventLogged can
    // release only the call that is waiting now.
    synchronized (lock) {
      String msg = "Logging event " + event + " to Firebase Analytics with params " + data;
      this.latch = new CountDownLatch(1);
      analytics.analytics.logEvent("clx", event, data);

      try {
        this.latch.await(timeout, timeUnit);
      } catch (InterruptedException e) {
      }
      this.latch = null;
    }
  }
}
