/*
 * Keeps one process-wide PinManager and the static pinStore that PIN checks read. getInstance
 * creates the manager lazily, and init must run before any code reads pinStore, which stays null
 * until then.
 */
package pinlock;

import android.content.Context;

/**
 * The private folder's PIN lock (LolliPin's LockManager). The one PIN store is pinStore, created by
 * init at app start (MainAppData) so that every entry check sees a stored PIN; pinStore.isPinSet()
 * tells whether the private folder is locked.
 */
public class PinManager {
    public static PinManager instance;
    public static PinStore pinStore;

    public static PinManager getInstance() {
        if (instance == null) {
            instance = new PinManager();
        }
        return instance;
    }

    /** Creates the PIN store; lockActivity is the screen that asks for the PIN. */
    public void init(Context context, Class<?> lockActivity) {
        // Each call replaces pinStore with a new PinStorePrefs. The PIN itself lives in the
        // default preferences, so a fresh store still sees a PIN stored earlier.
        pinStore = new PinStorePrefs(context);
    }
}
