/*
 * Runs the splash screen. It resets shared ad state, loads saved ad unit ids, and, when online,
 * sends an ad key request to AdKeyManager.baseUrl while a timeout ticker runs and a splash
 * runnable waits 4 seconds. When offline it shows a bottom offline dialog, and a
 * ConnectivityManager callback closes or reopens that dialog as networks appear or drop. Static
 * flags such as offlineDialogShown and wasPaused, the static instance and AdKeyManager's statics
 * are shared with the listener and callback objects this activity hands itself to. onPause cancels
 * the pending splash step. onResume then reposts it, restarts the key load, or shows the offline
 * dialog, depending on configLoaded and connectivity.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import app.handlers.ActivityResultHandler;
import app.handlers.InternetDialogDismissListener;
import app.handlers.OpenRoamingSettingsListener;
import app.handlers.OpenWifiSettingsListener;
import app.handlers.ResetStateListener;
import app.handlers.SplashRunnable;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import ads.BannerAds;
import ads.InterstitialAds;
import ads.config.AdKeyApi;
import ads.config.AdKeyCallback;
import ads.config.AdKeyManager;
import ads.config.TimeoutTicker;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

import com.airbnb.lottie.LottieAnimationView;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.OpenAdsManager;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.SplashOpenAds;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.yandex.metrica.YandexMetrica;

import com.google.gson.Gson;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import analytics.Analytics;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.converter.gson.GsonConverterFactory;

import ui.ClickAnimation;

public class launcherActivity extends AppCompatActivity {


 /**
  * Static and reassigned to the new view on each onCreate; loadAdsKey starts it playing.
  */
 public static LottieAnimationView splashAnimation;

 /**
  * Set true when dismissOfflineDialog closes a visible dialog, and cleared once a network becomes
  * available.
  */
 public boolean waitingForNetwork=false;
     /**
      * Static. Set true whenever showOfflineDialog runs, even when it holds the dialog back
      * because the splash open ad has shown.
      */
     public static boolean offlineDialogShown=false;
     /**
      * Set by onPause so that onResume runs its recovery steps only after a real pause, not on the
      * first resume after onCreate.
      */
     public static boolean wasPaused=false;

    @Override
    public void onBackPressed() {
        Analytics.logEvent(MainAppData.analytics,"launcherAct_onBack","launcherAct_onBack");
    }

     /**
      * Created by loadAdsKey; it stays null until then, which onPause and onResume check.
      */
     public Handler handler;
     public int timeoutMillis = 10000;

     public Runnable splashRunnable;
     /**
      * Points to the newest launcher, set in onCreate.
      */
     public static launcherActivity instance;
     public int retryCount = 0;
     public Runnable retryRunnable;


    public AlertDialog offlineDialog;
    /**
     * Acts only while the dialog is visible. It clears the shown flag before dismiss(), so the
     * flag is already false when the dismiss listener set in onCreate runs.
     */
    public void dismissOfflineDialog() {
        if (offlineDialog != null && offlineDialog.isShowing()) {
            offlineDialogShown=false;
            offlineDialog.dismiss();
            waitingForNetwork = true;
        }
    }

    /** The offline dialog's close button: closing it lets its dismiss listener check the network again. */
    public void retryConnection() {
        // Unlike dismissOfflineDialog, it leaves waitingForNetwork unchanged.
        if (offlineDialog != null && offlineDialog.isShowing()) {
            offlineDialogShown = false;
            offlineDialog.dismiss();
        }
    }

    /**
     * A connecting network counts as online. If the query fails, for example because the service
     * lookup returns null, the error is logged and the device is reported offline.
     */
    public boolean isOnline(Context context) {

        NetworkInfo activeNetworkInfo = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Does nothing if the dialog is missing or already visible. Otherwise it records the dialog as
     * shown, but displays it only while the splash open ad has not yet shown.
     */
    public void showOfflineDialog() {
        if (offlineDialog != null && !offlineDialog.isShowing()) {
            offlineDialogShown=true;

            if (!SplashOpenAds.hasShown) {
                offlineDialog.show();
            }
        }
    }

    /**
     * Plays the splash animation and marks AdKeyManager as loading. It then restarts the timeout
     * ticker, enqueues a JSON request holding the package name with AdKeyCallback as receiver, and
     * schedules the splash runnable 4 seconds later. Each call builds a fresh client, API proxy,
     * Handler and runnable.
     */
    public final void loadAdsKey() {
        Analytics.logEvent(MainAppData.analytics,"launcherAct_starttimer","launcherAct_starttimer");
        splashAnimation.playAnimation();
        // A new Dialog on each call; onPause dismisses it if it is showing.
        AdKeyManager.updateDialog = new Dialog(this);
        AdKeyManager.isLoading = true;
        MainAppData.analytics.logEvent("GETADSKEY_LOADDATA", new Bundle());
        YandexMetrica.reportEvent("GETADSKEY_LOADDATA");
        TimeoutTicker ticker = new TimeoutTicker();
        // An older ticker stops, and the new one counts its 15 ticks from 0.
        AdKeyManager.handler.removeCallbacks(AdKeyManager.timeoutTask);
        AdKeyManager.elapsedSeconds = 0;
        AdKeyManager.timerRunning = true;
        AdKeyManager.timeoutTask = ticker;
        AdKeyManager.handler.post(ticker);
        System.currentTimeMillis();

        // HTTP client and service proxy for the ad key request
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        // Each phase may take up to 5 minutes before OkHttp fails the call; the ticker posted
        // above runs separately on AdKeyManager.handler.
        clientBuilder.connectTimeout(5L, unit);
        clientBuilder.readTimeout(5L, unit);
        clientBuilder.writeTimeout(5L, unit);
        OkHttpClient client = clientBuilder.build();
        // Replies are handled on the main thread, as Retrofit does by default on Android.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AdKeyManager.baseUrl).client(client)
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .addConverterFactory(GsonConverterFactory.create(new Gson())).build();
        AdKeyManager.adKeyApi = retrofit.create(AdKeyApi.class);
        // Set before the request is enqueued, so it already refers to this activity when
        // AdKeyCallback receives the reply.
        AdKeyManager.activity = this;

        // JSON request body with this app's package name
        JSONObject object = new JSONObject();
        try {
            // If put throws, the body is sent as an empty JSON object.
            object.put("package_name", AdKeyManager.activity.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.get("application/json; charset=utf-8");
        String content = object.toString();
        RequestBody body = RequestBody.create(content, mediaType);
        AdKeyManager.adKeyApi.fetchAdKey(body).enqueue(new AdKeyCallback());

        // new Handler() binds to the calling thread's looper, here the main thread. This runnable
        // is the one onPause removes and onResume reposts.
        handler = new Handler();
        splashRunnable = new SplashRunnable(this);
        handler.postDelayed(splashRunnable, 4000L);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launcher);


        splashAnimation = findViewById(R.id.animation);
        Analytics.logEvent(MainAppData.analytics,"launcherAct_onCreate","launcherAct_onCreate");


        instance = this; // Store instance

        //////////////RESETTING FLAGS TO DEFAULT VALUES/////////////////

        BannerAds.initialized = false;
        // Static state lives as long as the process, so a relaunch would otherwise see values left
        // by an earlier launcher. Each onCreate resets them before the key load starts.
        OpenAdsManager.fromSplash = true;
        SplashOpenAds.hasShown = false;
        SplashOpenAds.isLoading = false;
        SplashOpenAds.isSplashDisabled = false;
        SplashOpenAds.skipShow = false;
        SplashOpenAds.isSplashBlocked = false;
        SplashOpenAds.appOpenAd = null;
        InterstitialAds.maxLoadAttempts = 2;
        InterstitialAds.cooldownMillis = 30000;
        InterstitialAds.requestLimit = 2;
        InterstitialAds.retryScheduled = false;
        InterstitialAds.showCount = 0;
        InterstitialAds.requestCount = 0;
        InterstitialAds.showingBlocked = false;

        offlineDialogShown=false;

        wasPaused=false;


        // Kept false until the key arrives, so a resume before then takes the network-check path
        // in onResume.
        AdKeyManager.configLoaded=false;
        BannerAds.appOpenLoaded=false;


        //////////////RESETTING FLAGS TO DEFAULT VALUES/////////////////

        BannerAds bannerAds = BannerAds.instance;
        // prefs is filled in lazily from the default shared preferences on first use.
        if (bannerAds.prefs == null) {
            bannerAds.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }
        // firsttime_load defaults to false, so until it is stored as true the saved unit ids are
        // not read and these BannerAds fields keep their current values.
        if (bannerAds.prefs.getBoolean("firsttime_load", false)) {
            Analytics.logEvent(MainAppData.analytics,"launcherAct_Preferences","launcherAct_Preferences");
            BannerAds.appOpenUnitAlt2 = BannerAds.instance.getPref(launcherActivity.this, "google_appopen");
            BannerAds.appOpenUnitAlt3 = BannerAds.instance.getPref(launcherActivity.this, "google_appopen_extra");
            BannerAds.interstitialUnit = BannerAds.instance.getPref(launcherActivity.this, "google_interstitial");
            BannerAds.interstitialUnitAlt = BannerAds.instance.getPref(launcherActivity.this, "google_interstitial_extra");
            BannerAds.bannerUnit = BannerAds.instance.getPref(launcherActivity.this, "google_banner");
            BannerAds.bannerUnitAlt = BannerAds.instance.getPref(launcherActivity.this, "google_banner_extra");
            BannerAds.appOpenUnit = BannerAds.instance.getPref(launcherActivity.this, "google_appopensplash");
            BannerAds.appOpenUnitAlt1 = BannerAds.instance.getPref(launcherActivity.this, "google_appopensplash_extra");

        }

        ViewGroup viewGroup = findViewById(android.R.id.content);

        // The content view is passed only for layout params; false leaves the inflated view
        // unattached so the dialog can take it.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_offline, viewGroup, false);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        offlineDialog = builder.create();
        // Touches outside the dialog do not dismiss it.
        offlineDialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own background show, and bottom
        // gravity with full width makes the dialog a bottom sheet.
        offlineDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        offlineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        offlineDialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView btnWifiOn = dialogView.findViewById(R.id.btn_wifi_on);
        TextView btnMobileDataOn = dialogView.findViewById(R.id.btn_mobile_data_on);
        ImageView closeDia = dialogView.findViewById(R.id.close);

        // Apply bounce effect
        ClickAnimation.attach(btnWifiOn);
        ClickAnimation.attach(btnMobileDataOn);

        btnWifiOn.setOnClickListener(new OpenWifiSettingsListener(this));
        btnMobileDataOn.setOnClickListener(new OpenRoamingSettingsListener(this));

        closeDia.setOnClickListener(new ResetStateListener(this));

        // Runs on every dismissal, including those from dismissOfflineDialog, retryConnection and
        // onPause.
        offlineDialog.setOnDismissListener(new InternetDialogDismissListener(this));

        // Chooses the first path: online starts the key load now; offline shows the dialog and
        // leaves the key load to later steps.
        if (isOnline(launcherActivity.this)) {
            loadAdsKey();
            Analytics.logEvent(MainAppData.analytics,"launcherAct_Online_users","launcherAct_Online_users");
        } else {
            showOfflineDialog();
            Analytics.logEvent(MainAppData.analytics,"launcherAct_Offline_users","launcherAct_Offline_users");

        }


        // Try 1: Network and internet intentent
        try {
            // Requests a Wi-Fi or cellular network with internet capability; networkCallback then
            // receives onAvailable and onLost for it. networkCallback is a field initializer, so
            // it already exists when onCreate runs.
            NetworkRequest networkRequest = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .build();
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            connectivityManager.requestNetwork(networkRequest, networkCallback);
        }
        catch (Exception e1){
            try {
                e1.printStackTrace();
                // If requestNetwork throws, for example a SecurityException over a network
                // permission, this opens the system screen where the user can let this package
                // modify system settings. The result is delivered to ActivityResultHandler.
                // Registering is allowed here because onCreate runs before the activity is
                // started.
                settingsLauncher = registerForActivityResult(
                        new StartActivityForResult(),
                        new ActivityResultHandler(this)
                );
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);

                intent.setData(Uri.parse("package:" + getPackageName()));

                pendingRequestCode = 100;
                if (settingsLauncher != null) {
                    settingsLauncher.launch(intent, null);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                // If the first fallback throws, the same registration and launch are tried once
                // more.
                settingsLauncher = registerForActivityResult(
                        new StartActivityForResult(),
                        new ActivityResultHandler(this)
                );
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));

                pendingRequestCode = 100;
                if (settingsLauncher != null) {
                    settingsLauncher.launch(intent, null);
                }
            }

        }
    }

    /**
     * Stays -1 until a fallback settings launch sets it to 100.
     */
    public int pendingRequestCode = -1;
    /**
     * Stays null unless a fallback registered it, so every launch checks it first.
     */
    public  ActivityResultLauncher<Intent> settingsLauncher = null;


    // Callback to track network changes
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            String message = "onAvailable: " + network;

            // Run UI-related code on the UI thread
            if (isFinishing()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // dismissOfflineDialog sets waitingForNetwork to true if the dialog was
                    // visible; the next line clears it because a network is now available.
                    dismissOfflineDialog();
                    waitingForNetwork=false;
                }
            });
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            boolean notMetered = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            String message = "onLost: " + network;

            // Run UI-related code on the UI thread
            if (isFinishing()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Losing the network asks for the dialog again; showOfflineDialog still holds
                    // it back once the splash open ad has shown.
                    showOfflineDialog();
                }
            });
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 100, the network request is retried with the same settings-screen
        // fallback. Here the fallback reuses settingsLauncher and does not register a new one, so
        // nothing is launched when it is null.
        if (requestCode == 100) {
            try {
                NetworkRequest networkRequest = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build();
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                connectivityManager.requestNetwork(networkRequest, networkCallback);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));

                    pendingRequestCode = 100;
                    if (settingsLauncher != null) {
                        settingsLauncher.launch(intent, null);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));

                    pendingRequestCode = 100;
                    if (settingsLauncher != null) {
                        settingsLauncher.launch(intent, null);
                    }
                }

            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Analytics.logEvent(MainAppData.analytics,"launcherAct_onDestroy","launcherAct_onDestroy");
        // Drops the static reference to the loaded open ad along with this activity.
        SplashOpenAds.appOpenAd = null;
        // The network callback from onCreate holds this activity; it throws if it never got registered.
        try {
            ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        String pauseMessage = "onPause:::: " + handler;

        Analytics.logEvent(MainAppData.analytics,"launcherAct_onPause","launcherAct_onPause");
        // Both dialogs are closed on pause. Closing a visible offline dialog also sets
        // waitingForNetwork.
        if (AdKeyManager.updateDialog != null && AdKeyManager.updateDialog.isShowing()) {
            AdKeyManager.updateDialog.dismiss();
        }

        dismissOfflineDialog();

        wasPaused=true;

        // Cancels the pending splash step so it cannot run while paused; onResume reposts it once
        // the config has loaded.
        if (handler != null && splashRunnable != null) {
            handler.removeCallbacks(splashRunnable);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.logEvent(MainAppData.analytics,"launcherAct_onResume","launcherAct_onResume");

        // Example: after a pause with the key already loaded, the splash runnable is reposted 3000
        // ms later. When the key has not loaded and the device is online, the dialog is closed and
        // loadAdsKey restarts the ticker and the request. When offline, the dialog is shown.
        if (wasPaused){

            wasPaused=false;

            if (AdKeyManager.configLoaded) {
                // Ads Key already loaded, just continue without waiting
                if (handler != null && splashRunnable != null) {
                    // If handler or splashRunnable is still null, loadAdsKey runs instead and
                    // creates both.
                    handler.postDelayed(splashRunnable, (3000));
                } else {
                    // Load Ads Key if the handler and splashRunnable are not initialized yet
                    loadAdsKey();

                }
            } else if (isOnline(launcherActivity.this)){

                dismissOfflineDialog();
                loadAdsKey();

            } else {
                // Ads Key is not loaded yet, show the dialog to wait for network
                waitingForNetwork = false;
                // waitingForNetwork is cleared just before this, so the dialog is shown with the
                // waiting flag off.
                showOfflineDialog();
            }
        }
    }

}
