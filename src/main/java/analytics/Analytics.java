/*
 * Every event helper ends in logEvent, which sends one event with an empty Bundle to Firebase and
 * one named event to Yandex Metrica. The string helpers only wrap text in a new StringBuilder or
 * join two strings.
 */
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;

/**
 * Static logging and string helpers shared by the whole app. An event goes to Firebase under its first
 * name and to Yandex Metrica under its second name.
 */
public class Analytics {

    public static void logEvent(FirebaseAnalytics analytics, String firebaseName, String metricaName) {
        // A null FirebaseAnalytics skips only the Firebase side; the Metrica event is still
        // reported.
        if (analytics != null) {
            analytics.logEvent(firebaseName, new Bundle());
        }
        YandexMetrica.reportEvent(metricaName);
    }

    /**
     * track, report and logScreenEvent all forward to logEvent with the same arguments, so they
     * differ only in name.
     */
    public static void track(FirebaseAnalytics analytics, String firebaseName, String metricaName) {
        logEvent(analytics, firebaseName, metricaName);
    }

    public static void report(FirebaseAnalytics analytics, String firebaseName, String metricaName) {
        logEvent(analytics, firebaseName, metricaName);
    }

    public static void logScreenEvent(FirebaseAnalytics analytics, String firebaseName, String metricaName) {
        logEvent(analytics, firebaseName, metricaName);
    }

    /**
     * log, builder, newBuilder, newStringBuilder, builderLog, builderOf and withPrefix all return
     * a new StringBuilder holding just text; withPrefix adds no prefix of its own.
     */
    public static StringBuilder log(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderLog(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder withPrefix(String text) {
        return new StringBuilder(text);
    }

    /**
     * Returns the builder, not a String; ("ab", "cd") gives a builder holding abcd.
     */
    public static StringBuilder append(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /**
     * Appends to the caller's builder in place, so the builder keeps both parts after the call; a
     * builder holding x with ("y", "z") returns xyz.
     */
    public static String buildString(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * concat and key both join with +, so a null part becomes the text null, e.g. ("a", null)
     * gives anull.
     */
    public static String concat(String first, String second) {
        return first + second;
    }

    public static String key(String first, String second) {
        return first + second;
    }
}
