// Stand-in for Yandex Metrica: YandexMetrica records and logs the events it is given; no network.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class YandexMetrica {
    /** Events reported in this process, oldest first. */
    public static final List<String> events = new ArrayList<>();
    private static YandexMetricaConfig config;

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig metricaConfig) {
        config = metricaConfig;
        Log.d("YandexMetrica", "activate");
    }

    public static void enableActivityAutoTracking(Application application) {
        // Only logs, where Metrica registers activity lifecycle callbacks to track sessions.
        Log.d("YandexMetrica", "activity auto tracking on");
    }

    public static void reportEvent(String eventName) {
        events.add(eventName);
        Log.d("YandexMetrica", "reportEvent " + eventName + (config == null ? " (not activated)" : ""));
    }
}
