// Stand-in for the Nammu runtime-permission library (pl.tajchert:nammu, not served): only the state and the check the app uses.
package pl.tajchert.nammu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * The helper's state: the application context and its preferences file
 * ("pl.tajchert.runtimepermissionhelper"), both set once at app start, and the permission check.
 */
public class Nammu {
    /**
     * Public and set directly, since this stub has no init(Context), which is what fills both
     * fields in Nammu.
     */
    public static Context context;
    public static SharedPreferences sharedPreferences;

    /** True when the permission is granted to this app; the context must be set first. */
    public static boolean hasPermission(String permission) {
        if (context == null) {
            throw new RuntimeException("Must call init() earlier");
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
