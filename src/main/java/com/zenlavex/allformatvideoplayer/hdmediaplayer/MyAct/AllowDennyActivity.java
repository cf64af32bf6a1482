/*
 * Keeps the user from reaching MainActivity until both read and write external-storage permission
 * are granted. onCreate wires the Allow button, sets the shared app-open ad flag and loads an
 * interstitial if none was requested, and onResume shows and reloads the banner. proceed either
 * starts MainActivity or requests both permissions with code 1. onRequestPermissionsResult then
 * opens MainActivity, or shows one of two non-cancelable dialogs depending on whether the system
 * would still show a rationale. An activity returning with code 101 makes onActivityResult check
 * the grant again and ask again if it is still missing.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ads.BannerAds;
import ads.InterstitialAds;

import app.handlers.BounceAnimationListener;
import app.handlers.OpenAppSettingsListener;
import app.handlers.OpenMainListener;
import app.handlers.PermissionDialogListener;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.yandex.metrica.YandexMetrica;

import analytics.Analytics;

import ui.ClickAnimation;

public class AllowDennyActivity extends AppCompatActivity {
    public Button allowButton;
    public Dialog permissionDialog;
    public Dialog allowDialog;

    public LinearLayout bannerLayout;
    public static final int DEFAULT_CODE = 0;

    /**
     * Both permissions must be granted; one missing gives false, so a caller asks for both again
     * rather than only the one that is missing.
     */
    public final boolean hasStoragePermissions() {
        int readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        int writePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for both permissions in one system prompt under request code 1, the only code
     * onRequestPermissionsResult handles.
     */
    public final void requestStoragePermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") && ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
        }
        ActivityCompat.requestPermissions(
                this,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                1
        );

    }

    /**
     * The Allow button, once its bounce ends: on to MainActivity when storage is held, else ask.
     */
    public void proceed() {
        if (hasStoragePermissions()) {
            startActivity(new Intent(AllowDennyActivity.this, MainActivity.class));
        } else {
            requestStoragePermissions();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101) { // Check if the request code matches the one you chose
            // On return from an activity started with code 101, a grant leads on to MainActivity
            // after analytics and a toast; without one the request is made again, which starts the
            // denial flow over.
            if (hasStoragePermissions()) {
                YandexMetrica.reportEvent("Start_Act_Permission_Allow");
                MainAppData.analytics.logEvent("PermissionGranted", new Bundle());
                YandexMetrica.reportEvent("PermissionGranted");

                Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(AllowDennyActivity.this, MainActivity.class));
            } else {
                requestStoragePermissions();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back neither calls super nor finishes this screen, and it skips the permission check; it
        // logs and starts MainActivity on top of this activity.
        MainAppData.analytics.logEvent("AllDenAct_onBack", new Bundle());
        YandexMetrica.reportEvent("AllDenAct_onBack");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allow_denny);
        allowButton = findViewById(R.id.btnAllow);
        bannerLayout = findViewById(R.id.bigbannerla);


        allowButton.setOnClickListener(new BounceAnimationListener(this));
        BannerAds.appOpenShowing = true;
        // A new interstitial load is skipped while BannerAds.interstitialRequested is set, so
        // recreating this screen does not start another one.
        if(!BannerAds.interstitialRequested) {
            InterstitialAds.loadInterstitial(AllowDennyActivity.this);
        }
        Analytics.logEvent(MainAppData.analytics,"AllDenAct_onCreate","AllDenAct_onCreate");
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults follows the order of the requested array, so index 0 is the WRITE result
        // and the READ result is not read here.
        if (requestCode == 1) {
            // An empty grantResults, which the platform returns when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                MainAppData.analytics.logEvent("PermissionGranted", new Bundle());
                YandexMetrica.reportEvent("PermissionGranted");
                Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(AllowDennyActivity.this, MainActivity.class));
            } else {
                // The rationale flag is true after a plain denial and false once the user has
                // chosen not to be asked again. True for either permission picks the retry dialog;
                // false for both picks the settings dialog.
                boolean askAgain1 = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean askAgain2 = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (askAgain1 || askAgain2) {
                    // Not cancelable, so tv_ok is the only way out; its listener is attached after
                    // show().
                    allowDialog = new Dialog(AllowDennyActivity.this, R.style.Exi_diolog_theme);
                    allowDialog.setContentView(R.layout.allow_permission);
                    allowDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    allowDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    allowDialog.setCancelable(false);
                    allowDialog.show();


                    TextView allowTextView = allowDialog.findViewById(R.id.tv_ok);
                    ClickAnimation.attach(allowTextView);
                    allowTextView.setOnClickListener(new PermissionDialogListener(this));

                } else {
                    // Also not cancelable, so the user must pick one of its two text buttons; here
                    // both listeners are attached before show().
                    permissionDialog = new Dialog(AllowDennyActivity.this, R.style.Exi_diolog_theme);
                    permissionDialog.setContentView(R.layout.permission_dialog);
                    permissionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    permissionDialog.setCancelable(false);

                    TextView cancelTextView = permissionDialog.findViewById(R.id.tv_cancel);
                    TextView goSettingTextView = permissionDialog.findViewById(R.id.tv_go_setting);
                    ClickAnimation.attach(cancelTextView);
                    ClickAnimation.attach(goSettingTextView);
                    cancelTextView.setOnClickListener(new OpenMainListener(this));
                    goSettingTextView.setOnClickListener(new OpenAppSettingsListener(this));
                    permissionDialog.show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is shown in bannerLayout first, and every resume then starts a fresh load for
        // BannerAds.bannerUnit.
        BannerAds.instance.showBanner(bannerLayout);
        BannerAds.instance.loadBanner(BannerAds.bannerUnit, bannerLayout);
        Analytics.logEvent(MainAppData.analytics,"AllDenAct_onResume","AllDenAct_onResume");
    }
}
