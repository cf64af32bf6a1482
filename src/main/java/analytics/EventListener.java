package analytics;

import android.os.Bundle;

/**
 * An event listener receives application events to be logged.
 */
public interface EventListener {

  /**
   * Logs an event.
   * @param eventName the name of the event
   * @param params the parameters to attach to the event
   */
  void logEvent(String eventName, Bundle params);
}
