/*
 * Runs the app's launch for inspection, not assertion. It starts the local ad-key server, points
 * AdKeyManager.baseUrl at it and builds launcherActivity. It then idles until the ad configuration
 * loads and the splash starts another activity. That activity is built from the captured intent,
 * and each screen is printed by a recursive walk of its view tree. The server is stopped in a
 * finally block whatever happens.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.launcherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import adkeyserver.AdKeyServer;
import ads.AdTestState;
import ads.config.AdKeyManager;

/**
 * The start of the app, run under Robolectric: the ad-key server from stubs/ on 127.0.0.1, then
 * launcherActivity, which fetches the ad configuration and moves on. Prints each screen reached (the
 * activity and its visible texts). Run: mvn -B -q test -Dtest=StartApp
 * (-Dstart.storage=denied starts without the storage permission, so the permission gate shows).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdTestState.freshProcess(app);
        // Any value other than denied, including no property at all, grants both permissions.
        if (!"denied".equals(System.getProperty("start.storage"))) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        AdKeyServer server = AdKeyServer.start();
        try {
            // Set before launcherActivity is built, so its configuration request goes to this
            // server.
            AdKeyManager.baseUrl = server.baseUrl();
            System.out.println("Ad-key server: " + server.baseUrl() + "get.php");
            launcherActivity splash = Robolectric.buildActivity(launcherActivity.class).setup().get();
            AdTestState.ensureForeground();
            print(splash);

            // The outcome is only printed, with the number of requests the server answered; the
            // run continues either way.
            AdTestState.waitFor(() -> AdKeyManager.configLoaded, 10000);
            System.out.println("Ad configuration " + (AdKeyManager.configLoaded ? "loaded" : "not loaded")
                    + " (" + server.requests.size() + " request(s) served)");
            Intent next = null;
            // Up to 20 rounds of 500 ms idling, ending as soon as the splash has started
            // something.
            for (int i = 0; i < 20 && next == null; i++) {
                AdTestState.idleFor(500);
                next = shadowOf(splash).getNextStartedActivity();
            }
            // No failure here; the splash is printed again to show where it stopped.
            if (next == null) {
                System.out.println("The splash did not move on.");
                print(splash);
                return;
            }
            // asSubclass throws if the started component is not an Activity.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the captured intent, so the new screen receives the extras the splash put
            // on it.
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            AdTestState.idleFor(2000);
            print(activity);
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("=== Screen: " + activity.getClass().getName());
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("    " + text);
        }
        // The latest dialog may belong to an earlier screen, so it is printed only while it is
        // still showing and has a window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("=== Dialog on top:");
            for (String text : visibleTexts(dialog.getWindow().getDecorView())) {
                System.out.println("    " + text);
            }
        }
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones skipped; any TextView subclass, such as a Button,
            // counts.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so texts come out in pre-order of the view
            // tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
