// Stand-in for OneSignal (push notifications): keeps the log levels, context and app id; no network.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public final class OneSignal {
    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    private static LOG_LEVEL logCatLevel = LOG_LEVEL.WARN;
    private static LOG_LEVEL visualLogLevel = LOG_LEVEL.NONE;
    private static Context appContext;
    private static String appId;

    private OneSignal() {
    }

    public static void setLogLevel(LOG_LEVEL inLogCatLevel, LOG_LEVEL inVisualLogLevel) {
        logCatLevel = inLogCatLevel;
        visualLogLevel = inVisualLogLevel;
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
        log("initWithContext");
    }

    public static void setAppId(String newAppId) {
        // Only stores and logs the id; OneSignal starts its setup and device registration once
        // both the id and the context are set.
        appId = newAppId;
        log("setAppId " + newAppId);
    }

    private static void log(String message) {
        if (logCatLevel.compareTo(LOG_LEVEL.DEBUG) >= 0) {
            Log.d("OneSignal", message);
        }
    }
}
