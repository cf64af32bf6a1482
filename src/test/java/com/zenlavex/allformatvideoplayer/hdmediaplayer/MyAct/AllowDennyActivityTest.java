/*
 * Drives AllowDennyActivity through its storage permission flow by clicking its views and feeding
 * results straight into onRequestPermissionsResult. The allow button requests both storage
 * permissions with request code 1. A denial opens one of two dialogs, chosen by the package
 * manager's rationale flag: allowDialog when a rationale should be shown, whose OK asks again, and
 * permissionDialog otherwise. From permissionDialog, cancel goes on to MainActivity, and
 * go-setting opens the app's system details page and checks the grant again on return. Back also
 * leads to MainActivity.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ads.AdTestState;

/** The storage-permission gate the splash sends to when storage is not granted. */
@RunWith(RobolectricTestRunner.class)
public class AllowDennyActivityTest {
    /**
     * Order matters: assertAskedForStorage compares the requested array to this one element by
     * element.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * One result per entry of STORAGE, in the same order.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    private Application app;
    private AllowDennyActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Resets shared state before the activity is built, so nothing from an earlier test
        // reaches it.
        AdTestState.freshProcess(app);
        activity = Robolectric.buildActivity(AllowDennyActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the next start
     * and gives null when there is none.
     */
    private String nextScreen() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private void assertAskedForStorage() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // List equality is ordered, so the request must name WRITE before READ to pass.
        assertEquals(java.util.Arrays.asList(STORAGE), java.util.Arrays.asList(request.requestedPermissions));
    }

    /**
     * Sets the flag on both permissions, so the result holds whichever of them the activity asks
     * about.
     */
    private void rationale(boolean show) {
        for (String permission : STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
        }
    }

    @Test
    public void allow_asksForStorage_andGrantedOpensMain() {
        activity.allowButton.performClick();
        // Advances the main looper so any delayed request has been made before it is inspected.
        AdTestState.idleFor(1000);
        assertAskedForStorage();

        // Grants the permissions in the shadow application before the callback, so they count as
        // held whether the activity reads the result array or checks live permission state.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void deniedWithRationale_showsAllowDialog_whoseOkAsksAgain() {
        rationale(true);
        activity.onRequestPermissionsResult(1, STORAGE, DENIED);
        assertTrue(activity.allowDialog.isShowing());

        activity.allowDialog.findViewById(R.id.tv_ok).performClick();
        // Clicking OK both closes allowDialog and issues a fresh request.
        assertFalse(activity.allowDialog.isShowing());
        assertAskedForStorage();
    }

    @Test
    public void deniedForGood_cancelOpensMain_goSettingAsksAgainOnReturn() {
        rationale(false);
        activity.onRequestPermissionsResult(1, STORAGE, DENIED);
        assertTrue(activity.permissionDialog.isShowing());
        activity.permissionDialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(activity.permissionDialog.isShowing());
        assertEquals(MainActivity.class.getName(), nextScreen());

        // A second denial with no rationale reopens permissionDialog for the settings route.
        activity.onRequestPermissionsResult(1, STORAGE, DENIED);
        activity.permissionDialog.findViewById(R.id.tv_go_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The data URI names this app's package, so the settings page opened is this app's details
        // page.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Back from settings still without the permission: asked again.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertAskedForStorage();
        // Back from settings with the permission: on to the main screen.
        shadowOf(app).grantPermissions(STORAGE);
        // The same RESULT_CANCELED code as the previous return, so only the live permission state
        // decides between asking again and moving on.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void back_opensMain() {
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextScreen());
    }
}
