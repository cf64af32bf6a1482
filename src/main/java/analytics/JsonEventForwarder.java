/*
 * Turns each observed event into a JSON string and passes it to the EventSink set by setListener;
 * events that arrive while no sink is set are dropped.
 */
package analytics;

import android.os.Bundle;

import events.EventSink;
import events.EventSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An analytics event listener that forwards logged events in a JSON format
 * to another event sink
 */
public class JsonEventForwarder implements EventObserver, EventSource {

  public EventSink listener;

  /**
   * Builds {"name": event, "parameters": {...}} with each bundle value put as Bundle.get returns
   * it; JSONObject.put throws for NaN or infinite doubles, and onEventLogged then drops the event.
   */
  public static String toJson(String event, Bundle params) throws JSONException {
    JSONObject eventJson = new JSONObject();
    JSONObject paramsJson = new JSONObject();
    for (String key : params.keySet()) {
      paramsJson.put(key, params.get(key));
    }
    eventJson.put("name", event);
    eventJson.put("parameters", paramsJson);
    return eventJson.toString();
  }

  @Override
  public void onEventLogged(String event, Bundle params) {
    EventSink listener = this.listener;
    if (listener != null) {
      try {
        String eventJson = toJson(event, params);
        listener.handleEvent("$A$:" + eventJson);
      } catch (JSONException e) {
      }
    }
  }

  @Override
  public void setListener(EventSink listener) {
    this.listener = listener;
  }
}
