/*
 * The activity is the app's home screen: a toolbar, a start drawer of links, and a two-page
 * ViewPager2 that shows folders and videos. It also runs the storage permission flow, Play in-app
 * update checks, and an exit bottom sheet that may show an interstitial first. Videos reach the
 * screen like this: loadVideos hands a callback to VideoLoader, the callback rebuilds the shared
 * lists in MainAppData.appHelper and VideoLibrary, and then it asks whichever fragments exist to
 * refresh. onCreate must set appContext before setupViewPager and create videoLoader before
 * loadVideos. A lot of state is static and shared with other classes, such as callback, instance,
 * handler and the ad flags.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import app.handlers.BaseActivity;
import app.handlers.CompleteUpdateListener;
import app.handlers.DismissMenuListener;
import app.handlers.ExitAppListener;
import app.handlers.FlexibleUpdateListener;
import app.handlers.InstallStateListener;
import app.handlers.OpenDrawerListener;
import app.handlers.OpenPrivateFolderListener;
import app.handlers.OpenSearchListener;
import app.handlers.PrivateFolderClickListener;
import app.handlers.ResetTabListener;
import app.handlers.SortClickListener;
import app.handlers.TabSelectClickListener;
import app.handlers.AppUpdateSuccessListener;
import handlers.OpenSettingsListener;
import handlers.ExitAnimClickListener;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import utils.FolderUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.OpenAdsManager;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.SplashOpenAds;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act.WhatsappStatusActivity;
import com.yandex.metrica.YandexMetrica;

import ads.BannerAds;
import ads.InterstitialAds;
import ads.ResetFlagRunnable;
import ads.SplashInterstitialAds;
import analytics.Analytics;
import cache.ItemCache;
import callbacks.MainCallback;
import config.AppConstants;
import config.VideoLibrary;
import dialogs.RateDialog;
import ui.ClickAnimation;
import pinlock.PinManager;
import loader.VideoLoadCallback;
import loader.VideoLoader;
import settings.AppSettings;
import videoui.BaseFragment;
import videoui.FoldersFragment;
import videoui.MainVideosFragment;

import java.util.ArrayList;
import java.util.Objects;


public class MainActivity extends BaseActivity implements MainCallback, MainVideosFragment.MainVideosListener {

    /**
     * Static, and set in onCreate, so other code can reach the toolbar without a reference to this
     * activity.
     */
    public static Toolbar toolBar;
    public View exitDialogView;
    /**
     * This pair is reassigned on every incrementHomeCounter call and points at this activity's own
     * private preferences file.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;
    public DrawerLayout drawerLayout;
    public LinearLayout videoTab, shareLayout, rateLayout, privacyLayout, whatsappLayout, wpSaverLayout, privateFolderLayout, folderTab;
    public TextView folderTabTextView, videoTabText;
    public ViewPager2 mainViewPager;
    public ImageView drawerIcon, privateFolderIcon, searchIcon, sortIcon;
    public Context appContext;
    /**
     * Set to this activity in onCreate; it keeps pointing at the last created instance until
     * another onCreate replaces it.
     */
    public static MainCallback callback;
    public MainVideosFragment videosFragment;
    public FoldersFragment foldersFragment;
    /**
     * Copy of the stored "counterHome" value after the last increment; onCreate shows the rate
     * dialog when it equals 2.
     */
    public static int homeCounter;
    public int permissionRequestCode = 111;
    public Dialog storagePermissionDialog, allowPermissionDialog;
    public static MainActivity instance;
    public VideoLoader videoLoader;
    public static boolean isFirstLaunch, isBackPressed;
    public View wpSaverView, wpView, privateFolderView;
    public BottomSheetDialog exitDialog;
    public LinearLayout bannerLayout;
    public static boolean isLoading = false;
    public static int currentTab = 0;
    public static boolean isFolderTab, isInternalLaunch;
    public AppUpdateManager appUpdateManager;
    /**
     * Created with the field so that onCreate and onStart can register it and onStop can
     * unregister the same object.
     */
    public InstallStateListener installStateListener = new InstallStateListener(this);
    public PinManager pinManager;
    public Runnable startupRunnable;
    public ItemCache itemCache = new ItemCache();
    /**
     * onResume replaces this static handler with one that refreshes both adapters on message 1.
     * Before the first onResume it is a plain Handler, and that does nothing with a message.
     */
    public static Handler handler = new Handler();

    /**
     * Holds the sort field and sort order that loadVideos applies to the rebuilt video list.
     */
    public AppSettings networkMonitor;

    /**
     * Called when the player returns RESULT_OK: the posted runnable reloads the library on a later
     * loop pass, not during this call.
     */
    @SuppressLint("WrongConstant")
    public void initStartup() {
        ImageView imageView = findViewById(R.id.imageView);
        TextView textView = findViewById(R.id.tvVideoSearchTitle);
        ProgressBar progressBar = findViewById(R.id.progress_bar);

        startupRunnable = new Runnable() {
            @Override
            public void run() {
                loadVideos();
            }
        };

        new Handler().post(startupRunnable);
    }


    /**
     * Reads, increments and writes back in one pass. A missing key starts at 0, so the first call
     * stores 1. commit writes synchronously, so the new value is on disk before the next read.
     */
    public final void incrementHomeCounter() {
        preferences = getPreferences(MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        homeCounter = preferences.getInt("counterHome", 0);
        homeCounter++;
        preferencesEditor.putInt("counterHome", homeCounter);
        preferencesEditor.commit();
    }

    /**
     * Does nothing unless both storage permissions are granted, and nothing retries here. After a
     * grant, the permission result handlers call this method again.
     */
    public void loadVideos() {
        if (hasStoragePermission()) {
            VideoLoadCallback videoLoadCallback = new VideoLoadCallback() {
                @Override
                public void onVideosLoaded(ArrayList<VideoModel> refreshArrayList) {
                    try {
                        int refreshCount = refreshArrayList.size();

                        // Each reload installs new ArrayList objects instead of clearing the old
                        // ones, so any code still holding a reference to an earlier list keeps its
                        // old contents.
                        MainAppData.appHelper.allFolders = new ArrayList();
                        MainAppData.appHelper.videos = new ArrayList();
                        MainAppData.appHelper.folders = new ArrayList();
                        VideoLibrary.videoList = new ArrayList<>();

                        // folders starts as a separate list with the same entries as allFolders,
                        // so adding or removing folder entries leaves allFolders unchanged.
                        MainAppData.appHelper.allFolders.addAll(FolderUtils.groupByFolder(refreshArrayList));

                        MainAppData.appHelper.folders.addAll(MainAppData.appHelper.allFolders);


                        int videoCount = refreshArrayList.size();
                        MainAppData.appHelper.videos.addAll(refreshArrayList);
                        // Only appHelper.videos is sorted by the saved settings;
                        // VideoLibrary.videoList below gets the loader's original order.
                        BaseFragment.sortVideos(MainAppData.appHelper.videos, networkMonitor.getSortBy(), networkMonitor.getSortOrder());
                        VideoLibrary.videoList.addAll(refreshArrayList);

                        // Tell both list adapters that their data changed
                        if (videosFragment != null && MainVideosFragment.recyclerView != null  && videosFragment.adapter != null) {
                            videosFragment.refreshVideos();
                        }
                        if (foldersFragment != null && FoldersFragment.recyclerView != null && FoldersFragment.folderAdapter != null) {
                            FoldersFragment.folderAdapter.notifyDataSetChanged();
                            foldersFragment.refreshFolders();
                        }
                        // The loader is released only when every step above completes; an
                        // exception thrown earlier goes to the catch block, which does nothing.
                        videoLoader.release();
                    } catch (Exception e) {

                    }


                }
            };
            // The callback above runs whenever the loader delivers its list; this method itself
            // returns at once.
            videoLoader.load(videoLoadCallback);
        }
    }

    /**
     * Requires appContext to be set first: setupViewPager casts it to AppCompatActivity and calls
     * a method on it. Each call installs a new adapter, and so new pages, which is what the
     * permission grant paths rely on. Swiping is turned off, so pages change only through
     * setCurrentItem.
     */
    public void setupViewPager() {
        AppCompatActivity mainActivity = (AppCompatActivity) MainActivity.this.appContext;
        this.mainViewPager = (ViewPager2) findViewById(R.id.mainViewPager);
        this.mainViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), getLifecycle(), this));
        this.mainViewPager.setUserInputEnabled(false);
        mainActivity.setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        // getSupportActionBar returns the toolbar only after the setSupportActionBar call above,
        // so these two lines must stay in this order.
        MainActivity.this.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    /**
     * The dialog cannot be cancelled, so only its two buttons close it: Cancel runs
     * ExitAppListener and the settings button runs OpenSettingsListener. -1 and -2 are
     * MATCH_PARENT width and WRAP_CONTENT height, and ColorDrawable(0) makes the window background
     * transparent so the layout draws its own.
     */
    public final void showSettingsPermissionDialog() {
        this.storagePermissionDialog = new Dialog(MainActivity.this, R.style.Exi_diolog_theme);
        this.storagePermissionDialog.setContentView(R.layout.permission_dialog);
        this.storagePermissionDialog.getWindow().setLayout(-1, -2);
        this.storagePermissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.storagePermissionDialog.setCancelable(false);
        TextView cancelButton = (TextView) this.storagePermissionDialog.findViewById(R.id.tv_cancel);
        TextView goSettingButton = (TextView) this.storagePermissionDialog.findViewById(R.id.tv_go_setting);
        ClickAnimation.attach(cancelButton);
        ClickAnimation.attach(goSettingButton);
        cancelButton.setOnClickListener(new ExitAppListener(MainActivity.this));
        goSettingButton.setOnClickListener(new OpenSettingsListener(MainActivity.this));
        this.storagePermissionDialog.show();
    }

    /**
     * 0 is PERMISSION_GRANTED. Both read and write must be granted for this to return true.
     */
    public final boolean hasStoragePermission() {
        int readPermission = ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.READ_EXTERNAL_STORAGE");
        int writePermission = ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE");

        return readPermission == 0 && writePermission == 0;
    }

    /**
     * An indefinite snackbar stays on screen until it is dismissed or its RESTART action runs
     * CompleteUpdateListener.
     */
    public final void showUpdateSnackbar() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.drawerLayout), "App Update Almost Done.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", new CompleteUpdateListener(MainActivity.this));
        snackbar.setActionTextColor(getResources().getColor(R.color.black));
        snackbar.show();
    }

    /**
     * Asks for both permissions in one request with code 1, which is the only code
     * onRequestPermissionsResult handles. WRITE comes first in the array, so it is result index 0.
     */
    public final void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.shouldShowRequestPermissionRationale(this,
                    "android.permission.READ_EXTERNAL_STORAGE");
        }
        ActivityCompat.requestPermissions(this,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
    }

    /**
     * Code 1111 with -1 (RESULT_OK) counts as a finished delete and reloads the library. Code 101
     * checks permission again: if it is still missing, it asks again; if it is granted, it does
     * what a grant in onRequestPermissionsResult does: count a home visit, build new pages and
     * reload.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        RecyclerView recyclerView = MainVideosFragment.recyclerView;

        if (i == 1111 && (i2 == -1)) {
            Analytics.logEvent(MainAppData.analytics, "DeleteItem", "DeleteItem");

            MainAppData.appHelper.isRefreshing = true;
            Toast.makeText(this, "Delete Successfully", Toast.LENGTH_SHORT).show();

            loadVideos();

        }

        if (i == 101) {
            if (!hasStoragePermission()) {
                requestStoragePermission();
            } else {
                incrementHomeCounter();
                MainActivity.this.setupViewPager();
                loadVideos();
                Toast.makeText(MainActivity.this.appContext, "Permission Granted Successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * An open start drawer is closed first and the back
     * press ends there. Otherwise the exit banner is reloaded and the exit flow runs.
     */
    @Override
    public void onBackPressed() {
        Analytics.logEvent(MainAppData.analytics, "MainActivity_onBack", "MainActivity_onBack");
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            this.drawerLayout.closeDrawers();
        } else {
            // The exit banner is cleared and loaded again on each exit attempt, so the sheet shows
            // a newly requested banner every time.
            BannerAds.instance.clearBanner(bannerLayout);
            BannerAds.instance.loadBanner(BannerAds.bannerUnit, bannerLayout);
            String interstitialAdId = BannerAds.interstitialUnit;
            // The exit sheet is passed to every ad call and to showDialog below.
            BottomSheetDialog previousDialog = exitDialog;

            // Only an exitInterShow of "yes" takes the interstitial path. Any other value shows the
            // exit dialog straight away and logs it as the offline case.
            if (BannerAds.exitInterShow.equals("yes")) {
                // Raised while the exit flow runs; the sheet's No button, Rate button and dismiss
                // listener lower it again.
                OpenAdsManager.isShowingAd = true;

                // adCooldown is set to true just below. While it stays true, a back press on this
                // path shows neither the ad nor the sheet, and only the delayed runnable is
                // posted.
                if (!BannerAds.adCooldown) {
                    SplashInterstitialAds.loadFailed =false;
                    // A new loading dialog is made and stored in a static field on each press; it
                    // is configured here but not shown here.
                    SplashInterstitialAds.loadingDialog = new Dialog(MainActivity.this);
                    SplashInterstitialAds.loadingDialog.setContentView(R.layout.exit_dialog_loading);
                    SplashInterstitialAds.loadingDialog.getWindow().setGravity(Gravity.CENTER);
                    SplashInterstitialAds.loadingDialog.getWindow().setLayout(-1, -2);
                    SplashInterstitialAds.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    SplashInterstitialAds.loadingDialog.setCancelable(false);

                    BannerAds.adCooldown = true;
                    // If interstitials are blocked or a timer is running, the press is counted and
                    // shouldRequest decides between loading an ad and showing the exit sheet
                    // directly. Otherwise this is the first-request path: it logs and always
                    // loads.
                    if (InterstitialAds.showingBlocked || InterstitialAds.timerRunning) {
                        InterstitialAds.requestCount++;
                        if (InterstitialAds.shouldRequest("MainActivity")) {
                            SplashInterstitialAds.loadSplashInterstitial(this, interstitialAdId, "MainActivity", previousDialog);
                        } else {
                            SplashInterstitialAds.showDialog(previousDialog);
                        }
                    } else {
                        MainAppData.analytics.logEvent("adclick_firsttime", new Bundle());
                        YandexMetrica.reportEvent("G_inter_TOtal_req");
                        YandexMetrica.reportEvent("G_inter_req_MainActivity");
                        SplashInterstitialAds.loadSplashInterstitial(this, interstitialAdId, "MainActivity", previousDialog);
                    }
                }
            // Posted one second later on every press that takes the "yes" path, whether or not the
            // cooldown was already set.
            new Handler().postDelayed(new ResetFlagRunnable(), 1000);
            }else {
                SplashInterstitialAds.showDialog(previousDialog);
                Analytics.logEvent(MainAppData.analytics, "exit_inter_show_offline", "exit_inter_show offline");
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.main_activity);
        this.drawerIcon = (ImageView) findViewById(R.id.drawerIcon);
        this.privateFolderIcon = (ImageView) findViewById(R.id.action_private_folder);
        this.searchIcon = (ImageView) findViewById(R.id.action_search);
        this.sortIcon = (ImageView) findViewById(R.id.action_Sort);
        // The sort icon starts hidden but still gets its click listener further down.
        this.sortIcon.setVisibility(View.GONE);
        this.folderTab = (LinearLayout) findViewById(R.id.tabFolder);
        this.videoTab = (LinearLayout) findViewById(R.id.tabVideo);
        this.folderTabTextView = (TextView) findViewById(R.id.txtFolders);
        this.videoTabText = (TextView) findViewById(R.id.txtVideo);
        this.privateFolderView = findViewById(R.id.privateView);
        this.wpSaverView = findViewById(R.id.wpSaverView);
        this.wpView = findViewById(R.id.wpView);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        this.shareLayout = (LinearLayout) findViewById(R.id.llyShare);
        this.rateLayout = (LinearLayout) findViewById(R.id.llyRate);
        this.privacyLayout = (LinearLayout) findViewById(R.id.llyPrivacyPolicy);
        this.privateFolderLayout = (LinearLayout) findViewById(R.id.llyPrivateFolder);
        this.whatsappLayout = (LinearLayout) findViewById(R.id.llyWhatsappStatus);
        this.wpSaverLayout = (LinearLayout) findViewById(R.id.llyWPSaver);

        TextView title = (TextView) findViewById(R.id.img_title);
        toolBar = (Toolbar) findViewById(R.id.tool_bar);

        // The interstitial is loaded only if no earlier request was made.
        if (!BannerAds.interstitialRequested) {
            InterstitialAds.loadInterstitial(MainActivity.this);
        }
        // The flag is used up at once, so the interstitial is shown only once for each time the
        // flag was raised.
        if (BannerAds.appOpenShowing) {
            BannerAds.appOpenShowing = false;
            InterstitialAds.showInterstitial(MainActivity.this, "Main_oncreate");
        }

        // Clears the splash app-open state while this screen is in use; the exit sheet's Yes
        // button sets both flags back to false.
        SplashOpenAds.appOpenAd = null;
        SplashOpenAds.hasShown = true;
        SplashOpenAds.skipShow = true;

        OpenAdsManager.isShowingAd= false;

        // An OpenAdsManager is made only when the app object exists and no manager does; the Yes
        // button nulls the instance so a later onCreate makes a new one.
        if (MainAppData.instance != null && OpenAdsManager.instance == null) {
            new OpenAdsManager(MainAppData.instance);
        }



        // The private-folder toolbar icon ends up hidden on every API level; its listener is still
        // attached below.
        if (Build.VERSION.SDK_INT >= 30) {
            this.privateFolderIcon.setVisibility(View.GONE);
        } else {
            this.privateFolderIcon.setVisibility(View.GONE);
        }

        // Built once per onCreate and reused by every back press. A touch outside the sheet does
        // not close it.
        exitDialog = new BottomSheetDialog(this);
        exitDialogView = this.getLayoutInflater().inflate(R.layout.exit_dialog, null);
        exitDialog.setContentView(exitDialogView);
        exitDialog.setCanceledOnTouchOutside(false);
        ImageView no = exitDialogView.findViewById(R.id.tvNo);
        TextView rate = exitDialogView.findViewById(R.id.tvRateUs);
        TextView yes = exitDialogView.findViewById(R.id.tvYes);
        // LottieAnimationView is an ImageView subclass, so the cast result fits the ImageView
        // variable.
        ImageView fullAd = (LottieAnimationView) exitDialogView.findViewById(R.id.lottieAnim);
        bannerLayout = exitDialogView.findViewById(R.id.bigbannerla);

        // Opens the store app's page for this package; if no app handles the market URI, it opens
        // the web page instead.
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                OpenAdsManager.isShowingAd=false;
                Uri marketUri;
                Intent intent;
                try {
                    marketUri = Uri.parse("market://details?id=" + getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, marketUri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e1) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }
            }
        });

        fullAd.setOnClickListener(new ExitAnimClickListener(this));

        // Lowers the ad flag and dismisses the sheet; the dismiss listener below lowers the flag
        // again.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OpenAdsManager.isShowingAd=false;
                exitDialog.dismiss();
            }
        });
        // Resets the splash flags and drops the ad manager, leaving isShowingAd raised, then
        // finishAffinity closes this activity and the ones below it in the task.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                SplashOpenAds.appOpenAd = null;
                SplashOpenAds.hasShown = false;
                SplashOpenAds.skipShow = false;
                OpenAdsManager.instance = null;
                OpenAdsManager.isShowingAd = true;
                finishAffinity();
            }
        });
        // Runs on every dismissal, whether from a button or the back key, so an ad flag never
        // stays raised after the sheet closes.
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                OpenAdsManager.isShowingAd=false;
            }
        });



        // Shared preferences file that other classes read through AppConstants.prefs.
        AppConstants.prefs = getSharedPreferences("privateKey", Context.MODE_PRIVATE);
        this.appContext = this;
        callback = this;
        // instance is static, so this assignment through this points the shared field at the
        // newest activity.
        this.instance = this;
        Handler handler = new Handler();
        networkMonitor = AppSettings.getInstance(this);

        // The update check result is delivered on the main thread. The install listener is
        // registered here, and again in onStart, which keeps one registration.
        this.appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = this.appUpdateManager.getAppUpdateInfo();
        AppUpdateSuccessListener listener = new AppUpdateSuccessListener(MainActivity.this);
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
        this.appUpdateManager.registerListener(this.installStateListener);
        this.drawerIcon.setOnClickListener(new OpenDrawerListener(MainActivity.this));
        this.privateFolderIcon.setOnClickListener(new PrivateFolderClickListener(MainActivity.this));
        this.searchIcon.setOnClickListener(new OpenSearchListener(MainActivity.this));
        this.sortIcon.setOnClickListener(new SortClickListener(MainActivity.this));
        this.folderTab.setOnClickListener(new ResetTabListener(MainActivity.this));
        this.videoTab.setOnClickListener(new TabSelectClickListener(MainActivity.this));
        // The share, rate, privacy and saver rows play a 100 ms fade-in and do their work in the
        // animation's end callback, so the drawer closes and the next screen opens only after the
        // animation ends.
        this.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.AnimationComposer animatorBuilder = YoYo.with(Techniques.FadeIn);
                animatorBuilder.delay(0L);
                animatorBuilder.duration(100L);
                YoYo.AnimatorCallback animatorCallback = new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        MainActivity.this.drawerLayout.closeDrawers();
                        Intent appIntent = new Intent("android.intent.action.SEND");
                        appIntent.setType("text/plain");
                        appIntent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.appName));
                        // The shared text is the share string resource, a blank line, then the
                        // store link built from this package name.
                        appIntent.putExtra("android.intent.extra.TEXT", new StringBuilder().append(getResources().getString(R.string.sahreEmail)).append("\n\nhttps://play.google.com/store/apps/details?id=").append(getPackageName()).toString());
                        startActivity(Intent.createChooser(appIntent, "Share App Link"));
                    }
                };
                animatorBuilder.onEnd(animatorCallback);
                animatorBuilder.playOn(view);
            }
        });
        this.rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.AnimationComposer animatorBuilder = YoYo.with(Techniques.FadeIn);
                animatorBuilder.delay(0L);
                animatorBuilder.duration(100L);
                @SuppressLint("WrongConstant")
                YoYo.AnimatorCallback animatorCallback1 = new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        MainActivity.this.drawerLayout.closeDrawers();
                        Uri appStoreUri = Uri.parse("market://details?id=" + MainActivity.this.getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, appStoreUri);
                        // These flags open the store page as a separate document in its own task
                        // and keep it out of the back history.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                        try {
                            MainActivity.this.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Analytics.builderOf("http://play.google.com/store/apps/details?id=").append(MainActivity.this.getPackageName()).toString()));
                            MainActivity.this.startActivity(intent);
                        }

                    }
                };
                animatorBuilder.onEnd(animatorCallback1);
                animatorBuilder.playOn(view);
            }
        });
        this.privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                YoYo.AnimationComposer animatorBuilder = YoYo.with(Techniques.FadeIn);
                animatorBuilder.delay(0L);
                animatorBuilder.duration(100L);
                @SuppressLint("WrongConstant")
                YoYo.AnimatorCallback animatorCallback2 = new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        MainActivity.this.drawerLayout.closeDrawers();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/privacy-policy.html"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            MainActivity.this.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            intent.setPackage((String) null);
                            MainActivity.this.startActivity(intent);
                        }
                    }
                };
                animatorBuilder.onEnd(animatorCallback2);
                animatorBuilder.playOn(view);
            }
        });
        // The private-folder drawer row and its divider end up hidden on every API level; the
        // click listener below is still set.
        if (Build.VERSION.SDK_INT >= 30) {
            this.privateFolderLayout.setVisibility(View.GONE);
            this.privateFolderView.setVisibility(View.GONE);
        } else {
            this.privateFolderLayout.setVisibility(View.GONE);
            this.privateFolderView.setVisibility(View.GONE);
        }
        this.privateFolderLayout.setOnClickListener(new OpenPrivateFolderListener(MainActivity.this));
        // Unlike the other drawer rows, this one closes the drawer and opens its screen at once,
        // with no animation.
        this.whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.drawerLayout.closeDrawers();
                Intent intent = new Intent(MainActivity.this, WhatsappStatusActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });
        this.wpSaverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.AnimationComposer animatorBuilder = YoYo.with(Techniques.FadeIn);
                animatorBuilder.delay(0L);
                animatorBuilder.duration(100L);
                @SuppressLint("WrongConstant")
                YoYo.AnimatorCallback animatorCallback3 = new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        MainActivity.this.drawerLayout.closeDrawers();
                        Intent intent = new Intent(MainActivity.this, SavedStatusActivity.class);
                        MainActivity.this.startActivity(intent);
                    }
                };
                animatorBuilder.onEnd(animatorCallback3);
                animatorBuilder.playOn(view);
            }
        });
        // The pager is built before the permission check, so the pages exist even before access is
        // granted. The home counter moves only when permission is already held. Example: a first
        // launch counts 1 through the grant path; the next launch counts 2 here and shows the rate
        // dialog.
        setupViewPager();
        if (!hasStoragePermission()) {
            requestStoragePermission();
        } else {
            incrementHomeCounter();
            if (this.homeCounter == 2) {
                RateDialog dialog = new RateDialog(this);
                dialog.show();
            }
        }
        // Page 0 is the folders page in MainPagerAdapter.
        this.mainViewPager.setCurrentItem(0);
        MainAppData.analytics.logEvent("MainActivity_onCreate", new Bundle());
        YandexMetrica.reportEvent("MainActivity_onCreate");

        // The loader must exist before loadVideos runs; if permission is missing, this call
        // returns without loading and a later grant calls it again.
        videoLoader = new VideoLoader(this);
        loadVideos();

    }


    @Override
    public void onPause() {
        super.onPause();
        Analytics.logEvent(MainAppData.analytics, "MainActivity_onPause", "MainActivity_onPause");
        // If the app is left while the exit sheet is open, the ad flag stays raised; onResume
        // applies the same rule.
        if (exitDialog != null && exitDialog.isShowing()) {  OpenAdsManager.isShowingAd = true;  }

    }

    /**
     * Handles only request code 1, and ignores an empty result array, which is what an interrupted
     * request delivers. Only index 0, the WRITE result, decides between denied and granted.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (i != 1) {
            return;
        }
        if (iArr.length == 0) {
            return;
        }
        if (iArr.length <= 0 || iArr[0] != 0) {

            boolean showWriteRationale = shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
            boolean showReadRationale = shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE");

            // On API 30 and up, the first denial asks again and every later one shows the settings
            // dialog. Example: deny with count 0 asks again and sets count to 1; a second deny
            // finds 1 and opens settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (permissionRetryCount >= 1) {
                    showSettingsPermissionDialog();
                } else {
                    requestStoragePermission();
                }
                permissionRetryCount++;
            } else if (!showWriteRationale && !showReadRationale) {
                showSettingsPermissionDialog();
            } else {
                // Otherwise a non-cancellable explanation dialog opens, and its OK button runs
                // DismissMenuListener.
                allowPermissionDialog = new Dialog((Context) this, R.style.Exi_diolog_theme);
                allowPermissionDialog.setContentView(R.layout.allow_permission);
                allowPermissionDialog.getWindow().setLayout(-1, -2);
                allowPermissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                allowPermissionDialog.setCancelable(false);
                allowPermissionDialog.show();
                TextView okButton = (TextView) allowPermissionDialog.findViewById(R.id.tv_ok);
                ClickAnimation.attach(okButton);
                okButton.setOnClickListener(new DismissMenuListener(this));
            }
        } else {
            MainAppData.analytics.logEvent("MainAct_PermissionGranted", new Bundle());
            YandexMetrica.reportEvent("MainAct_PermissionGranted");
            Toast.makeText((Context) this, "Permission granted successfully", Toast.LENGTH_SHORT).show();
            incrementHomeCounter();
            setupViewPager();
            loadVideos();

        }
    }
    /**
     * Static, so denials are counted across activity instances in the same process; nothing in
     * this class resets it.
     */
    public static int permissionRetryCount = 0;

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEvent(MainAppData.analytics, "MainActivity_onResume", "MainActivity_onResume");
        if (exitDialog != null && exitDialog.isShowing()) { OpenAdsManager.isShowingAd = true; }

        pinManager = PinManager.getInstance();

        // Every resume asks for update info again and passes the result to FlexibleUpdateListener
        // on the main thread.
        Task<AppUpdateInfo> appUpdateInfoTask = this.appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new FlexibleUpdateListener(this));
        // A one-time flag set elsewhere: it is cleared before the reload, so each raise causes one
        // reload.
        if (AppConstants.isEnabled) {
            AppConstants.isEnabled = false;
            loadVideos();
        }
        // Assigns the static handler field. Message 1 notifies whichever adapters exist; returning
        // false lets the Handler call its own handleMessage, which does nothing here.
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 1) {
                    message.what = 0;
                    if (videosFragment != null && MainVideosFragment.recyclerView != null && videosFragment.adapter != null) {
                        videosFragment.adapter.notifyDataSetChanged();
                    }
                    if (foldersFragment != null && FoldersFragment.recyclerView != null && FoldersFragment.folderAdapter != null) {
                        FoldersFragment.folderAdapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
        });
    }


    /** Registers again the update listener that onStop removed (registering twice keeps one). */
    @Override
    public void onStart() {
        super.onStart();
        this.appUpdateManager.registerListener(this.installStateListener);
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onStart, so install-state updates reach the listener only
        // while the activity is started.
        super.onStop();
        this.appUpdateManager.unregisterListener(this.installStateListener);
    }

    /**
     * Pages restored with a recreated activity are not made by createFragment: they are kept here
     * as well, and the Videos page gets this activity as its listener.
     */
    @Override
    public void onAttachFragment(androidx.fragment.app.Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof MainVideosFragment) {
            videosFragment = (MainVideosFragment) fragment;
            videosFragment.listener = this;
        } else if (fragment instanceof FoldersFragment) {
            foldersFragment = (FoldersFragment) fragment;
        }
    }

    public class MainPagerAdapter extends FragmentStateAdapter {
        public MainPagerAdapter(androidx.fragment.app.FragmentManager fm, androidx.lifecycle.Lifecycle lifecycle, Context context) {
            super(fm, lifecycle);
        }

        @Override
        public int getItemCount() {
            // The page count is fixed, so positions are always 0 (folders) or 1 (videos).
            return 2;
        }

        /** Page 0 lists the folders, page 1 all videos; MainActivity keeps both to refresh them. */
        @Override
        public androidx.fragment.app.Fragment createFragment(int position) {
            // Any position other than 0 makes the videos page, which gets this activity passed to
            // its constructor.
            if (position == 0) {
                return foldersFragment = new FoldersFragment();
            }
            return videosFragment = new MainVideosFragment(MainActivity.this);
        }
    }
}
