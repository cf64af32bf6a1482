/*
 * Event listener that discards every event it is given.
 */
package analytics;

import android.os.Bundle;

public class NoOpEventListener implements EventListener {
  @Override
  public void logEvent(String event, Bundle data) {}
}
