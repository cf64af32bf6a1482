/*
 * Reads and writes user settings in the app's default shared preferences through one shared
 * instance. getInstance, settings and init all return the same object. The preferences handle is
 * static, so every caller reads the same store. Each getter supplies its own default when its key
 * has never been written.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored settings: list or grid layout, the video sort field and direction, the playback
 * switches and the private folder's security answer. One instance over the default preferences.
 */
public class AppSettings {
    public static final String TOGGLE_ALBUM_GRID = "TOGGLE_ALBUM_GRID";
    public static final String SORT_BY = "sort_by";
    public static final String SORT_ORDER = "sort_order";
    public static final String BACKGROUND_PLAY = "background_play";
    public static final String NOTIFICATION = "notification";
    public static final String SECURITY_ANSWER = "key_security_answer";

    public static AppSettings instance;
    public static SharedPreferences prefs;

    public AppSettings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The first call builds the instance from the application context. Every call also reloads
     * prefs from the application context, so only that context is held.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context.getApplicationContext());
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return instance;
    }

    public static AppSettings settings(Context context) {
        return getInstance(context);
    }

    public static AppSettings init(Context context) {
        return getInstance(context);
    }

    public boolean isGridMode() {
        return prefs.getBoolean(TOGGLE_ALBUM_GRID, false);
    }

    public boolean isGridView() {
        return isGridMode();
    }

    /** "Name", "Date", "Size" or "Length"; the loader's order (newest first) until the user sorts. */
    public String getSortBy() {
        return prefs.getString(SORT_BY, "Date");
    }

    public void setSortBy(String sortBy) {
        prefs.edit().putString(SORT_BY, sortBy).apply();
    }

    /** The direction label, e.g. "From A to Z" or "From big to small". */
    public String getSortOrder() {
        return prefs.getString(SORT_ORDER, "From new to old");
    }

    public void setSortLabel(String sortOrder) {
        prefs.edit().putString(SORT_ORDER, sortOrder).apply();
    }

    public boolean isBackgroundPlayEnabled() {
        return prefs.getBoolean(BACKGROUND_PLAY, true);
    }

    /** When true, closing the popup keeps the background service and its notification. */
    public boolean shouldKeepService() {
        // Unlike the other keys, "keep_service" has no constant here. It defaults to false.
        return prefs.getBoolean("keep_service", false);
    }

    public boolean isNotificationEnabled() {
        return prefs.getBoolean(NOTIFICATION, true);
    }

    public String getAnswer() {
        // Gives "" when no answer has been saved.
        return prefs.getString(SECURITY_ANSWER, "");
    }
}
