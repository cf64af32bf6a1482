package permissions;

import java.util.ArrayList;

import config.UniqueId;

import pl.tajchert.nammu.Nammu;

/**
 * State of the runtime-permission helper (the Nammu library): the application context and its
 * preferences file "pl.tajchert.runtimepermissionhelper", both set by MainAppData.onCreate, the
 * permission check, and the app's requests still waiting for their result.
 */
public class AppContext extends Nammu {
    /** Permission requests still waiting for their result, matched by request code. */
    public static ArrayList<UniqueId> pendingRequests = new ArrayList<>();
}
