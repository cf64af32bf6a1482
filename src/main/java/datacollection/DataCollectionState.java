/*
 * Decides a data-collection flag once, at construction. A value saved in a private preferences
 * file wins; otherwise a boolean in the app's manifest meta-data is used. The flag is true when
 * neither is present or the package lookup fails, and the result is kept in dataCollectionEnabled.
 */
package datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import compat.ContextHelper;
import store.DataStore;

/**
 * Keeps track of the data collection flag, read from preferences or manifest meta-data.
 */
public class DataCollectionState {

  public boolean dataCollectionEnabled;

  public final DataStore dataCollectionStore;
  public final android.content.Context context;
  public final SharedPreferences preferences;


  public DataCollectionState(
      Context context, String persistenceKey,
      DataStore dataCollectionStore) {
    // From API 24, preferences come from the context returned by
    // ContextHelper.Api24.createDeviceProtectedStorageContext; earlier releases use the given
    // context.
    this.context = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        ? ContextHelper.Api24.createDeviceProtectedStorageContext(context) : context;
    // The file name joins PREFERENCES_NAME and persistenceKey with a colon, so each key gets its
    // own file.
    this.preferences =
        this.context.getSharedPreferences(PREFERENCES_NAME + ":" + persistenceKey,
            Context.MODE_PRIVATE);
    this.dataCollectionStore = dataCollectionStore;
    this.dataCollectionEnabled = initializeCollectionEnabled();
  }

  private boolean initializeCollectionEnabled() {
    // contains is checked first, so the default passed to getBoolean never applies, and an absent
    // key falls through to the manifest.
    if (preferences.contains(ENABLED)) {
      return preferences.getBoolean(ENABLED, true);
    } else {
      return isEnabledInManifest();
    }
  }

  private boolean isEnabledInManifest() {
    try {
      final PackageManager packageManager = context.getPackageManager();
      if (packageManager != null) {
        final ApplicationInfo appInfo = packageManager
            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        if (appInfo != null
            && appInfo.metaData != null
            && appInfo.metaData.containsKey(ENABLED)) {
          return appInfo.metaData.getBoolean(ENABLED);
        }
      }
    } catch (PackageManager.NameNotFoundException e) {}

    // Reached when the package manager is null, the meta-data lacks the key, or the lookup throws
    // NameNotFoundException.
    return true;
  }

  private static final String PREFERENCES_NAME = "com.google.firebase.common.prefs";

  private static final String ENABLED = "firebase_data_collection_default_enabled";
}
