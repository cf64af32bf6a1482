package permissions;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;

import config.UniqueId;

/**
 * State of the runtime-permission helper: the application context and its preferences file
 * "pl.tajchert.runtimepermissionhelper", both set by MainAppData.onCreate.
 */
public class AppContext {
    public static Context context;
    public static SharedPreferences sharedPreferences;
    /** Permission requests still waiting for their result, matched by request code. */
    public static ArrayList<UniqueId> pendingRequests = new ArrayList<>();

    public static boolean hasPermission(String permission) {
        if (context == null) {
            throw new RuntimeException("Must call init() earlier");
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
