/*
 * Runs a PIN-protected private video folder: the same screen sets, changes, disables or checks a
 * four-digit PIN, and after a correct unlock it shows the folder's videos. The int field mode,
 * read from the "type" extra, drives everything. Each keypad press goes to onDigitEntered, which
 * acts on the fourth digit according to mode, and updateStepText then swaps the prompt and which
 * layout is visible. A new PIN is typed in mode 0, repeated in mode 3, then handed to
 * RecoverQueAct, which saves it and reopens this screen in mode 5. The video list is read on a
 * single-thread executor through VideoLoader and shown through VideoAdapter.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PassButtonView.ButtonKeypadView;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PassButtonView.PrivatePasswordView;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.VideoPlayerActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.VideoViewChange.LinearManager;

import adapters.VideoAdapter;

import androidx.activity.result.ActivityResultLauncher;

import ads.BannerAds;
import ads.InterstitialAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PassButtonView.KeypadButtonValues;

import listener.PinKeyListener;
import pinlock.PinManager;
import pinlock.PinStore;
import pinlock.PinStorePrefs;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import listeners.VideoListListener;
import loader.VideoLoadCallback;
import loader.VideoLoader;
import settings.AppSettings;
import analytics.Analytics;
import playback.PlaybackQueue;
import config.AppConstants;
import config.PopupPlayerController;
import config.VideoLibrary;

@SuppressLint("WrongConstant")
public class PrivateAct extends AppCompatActivity implements PinKeyListener, View.OnClickListener, VideoListListener {
    public AdView adView;
    public ButtonKeypadView keypadView;

    public VideoAdapter videoAdapter;
    public RelativeLayout unlockedLayout;
    public TextView stepText;
    public PinManager pinManager;
    public TextView forgotText;
    public PrivatePasswordView pinView;

    /**
     * Set by onPinVerified whenever a check passes; finish() reads it to mark the PIN store
     * active.
     */
    public boolean pinVerified = false;
    /**
     * Starts at 1, goes up by one on every wrong entry and is reset to 1 by onPinVerified.
     */
    public int wrongAttempts = 1;

    /**
     * Becomes 1 once the video list is shown (mode 4 success or mode 5); onCreateOptionsMenu only
     * inflates the menu at 1.
     */
    public int unlockState = 0;
    public VideoLoader videoLoader;
    // 0: new PIN, 1: disable, 2: change, 3: confirm new PIN, 4: unlock, 5: PIN just set
    public int mode = 0;
    public RecyclerView recyclerView;
    /**
     * Digits typed so far, from 0 to 4 characters; setEnteredPin keeps the dot fill of pinView
     * equal to its length.
     */
    public String enteredPin;
    /**
     * Holds the first entry while mode 3 asks for it again; cleared on a mismatch and in every
     * onCreate.
     */
    public static String firstPin;
    public RelativeLayout videosLayout;
    public Toolbar toolbar;
    public TextView noVideosText;
    public LinearLayout bannerLayout;
    /**
     * Limits the fallback to one load of the alternate banner unit; reset to false only in
     * onCreate.
     */
    public boolean bannerRetried = false;

    public PrivateAct() {
        new ArrayList<>();
    }

    /**
     * Builds a fresh AdView on every call with a content-rating extra and banner size. The
     * layout's children are replaced only when an ad actually loads, so a failed request leaves
     * the previous banner in place.
     */
    public void loadBanner(Context ctx1, String id, LinearLayout bannerLayout1) {
        adView = new AdView(ctx1);

        adView.setAdUnitId(id);
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", BannerAds.adContentRating);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        AdSize bannerSize = AdSize.BANNER;
        adView.setAdSize(bannerSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Analytics.logEvent(MainAppData.analytics, "Banner_onAdClicked", "Banner_onAdClicked");
                // A click requests a new banner on the primary unit, which replaces the clicked
                // one once it loads.
                loadBanner(ctx1, BannerAds.bannerUnit, bannerLayout1);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Analytics.logEvent(MainAppData.analytics, "Banner_onAdFailedToLoad", "Banner_onAdFailedToLoad");
                // Primary fails, then the alternate unit is tried once; if that also fails nothing
                // more is requested until the next onCreate.
                if (!bannerRetried) {
                    bannerRetried = true;
                    loadBanner(ctx1, BannerAds.bannerUnitAlt, bannerLayout1);
                }
            }

            @Override
            public void onAdLoaded() {
                Analytics.logEvent(MainAppData.analytics, "Banner_onAdLoaded", "Banner_onAdLoaded");
                // Clearing first keeps a reloaded banner from stacking under the old one.
                bannerLayout1.removeAllViews();
                bannerLayout1.addView(adView);
            }
        });
    }

    /**
     * Registered as a field initialiser so it exists before the activity starts, which
     * registerForActivityResult requires; used by onVideoClick, and a RESULT_OK from the player
     * calls initStartup on MainActivity.callback.
     */
    public ActivityResultLauncher<Intent> pinLauncher = registerForActivityResult(new StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
             ((MainActivity) MainActivity.callback).initStartup();
        }
    });


    /**
     * Hidden in modes 0 and 3 because a new PIN is being chosen and there is nothing to recover;
     * otherwise it follows the preference, which defaults to shown.
     */
    public final void updateForgotVisibility() {
        forgotText.setVisibility(((PinStorePrefs) PinManager.pinStore).prefs.getBoolean("SHOW_FORGOT_PREFERENCE_KEY", true) && mode != 0 && mode != 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * num is a keypad button; digitOf gives its digit, or -1 for a non-digit key, which acts as
     * backspace. Keys are ignored once four digits are in. Example: "12" plus 5 gives "125" with
     * fill 3; backspace then gives "12" with fill 2.
     */
    public void onDigitEntered(int num) {
        if (this.enteredPin.length() < 4) {
            int digitValue = KeypadButtonValues.digitOf(num);
            if (digitValue != -1) {
                setEnteredPin(this.enteredPin + digitValue);
            } else if (!this.enteredPin.isEmpty()) {
                String newPin = this.enteredPin;
                setEnteredPin(newPin.substring(0, newPin.length() - 1));
            } else {
                // Backspace on an empty entry only redraws an empty fill.
                this.enteredPin = "";
                this.pinView.updateFill(0);
            }
        }
        // Checked after every key, so the fourth digit triggers the mode's action on the same tap.
        if (this.enteredPin.length() == 4) {

            int i2 = this.mode;
            // First entry of a new PIN: keep it, clear the dots and ask for it again in mode 3.
            if (i2 == 0) {
                this.firstPin = this.enteredPin;
                this.enteredPin = "";
                this.pinView.updateFill(0);
                this.mode = 3;
                this.updateStepText();
                this.updateForgotVisibility();
            } else if (i2 == 1) {
                if (PinManager.pinStore.verifyPin(this.enteredPin)) {

                    setResult(RESULT_OK);
                    PinManager.pinStore.setPin(null);
                    this.onPinVerified();

                    finish();
                } else {
                    this.onPinWrong();
                }
            } else if (i2 == 2) {
                if (PinManager.pinStore.verifyPin(this.enteredPin)) {
                    this.mode = 0;
                    this.updateStepText();
                    this.updateForgotVisibility();
                    this.enteredPin = "";
                    this.pinView.updateFill(0);
                    this.onPinVerified();
                } else {
                    this.onPinWrong();
                }
            } else if (i2 == 3) {
                if (this.enteredPin.equals(this.firstPin)) {
                    this.onPinVerified();
                    Intent intent3 = new Intent(this, RecoverQueAct.class);
                    intent3.putExtra("type", 3);
                    intent3.putExtra("pinCode", this.enteredPin);
                    startActivity(intent3);

                    finish();
                } else {
                    this.firstPin = "";
                    this.enteredPin = "";
                    this.pinView.updateFill(0);
                    this.mode = 0;
                    this.updateStepText();
                    this.updateForgotVisibility();
                    this.onPinWrong();
                }
            }else if (i2 == 4) {

                if (PinManager.pinStore.verifyPin(this.enteredPin)) {

                    setResult(RESULT_OK);
                    this.onPinVerified();
                    unlockState = 1;
                    invalidateOptionsMenu();
                    if (!MainActivity.isLoading) {
                        AppConstants.isEnabled = true;
                        if (MainActivity.instance != null) MainActivity.instance.loadVideos();
                        Toast.makeText(this, "Lock Successfully", Toast.LENGTH_SHORT).show();
                    }
                    videosLayout.setVisibility(View.VISIBLE);
                    unlockedLayout.setVisibility(View.GONE);
                    loadVideos();
                } else {
                    this.onPinWrong();
                }

            }
        }
    }

    /**
     * Calls the onPinSuccess hook, which is empty here, and resets the wrong-attempt counter to 1.
     */
    public void onPinVerified() {
        this.pinVerified = true;
        this.onPinSuccess();
        this.wrongAttempts = 1;
    }

    /**
     * The Thread object is only passed as a Runnable: runOnUiThread calls its run() on the main
     * thread and starts no new thread. It clears the entry and plays the shake animation on the
     * keypad.
     */
    public void onPinWrong() {
        int wrongAttempts1 = this.wrongAttempts + 1;
        this.wrongAttempts = wrongAttempts1;
        this.onBeforeWrongPin();
        this.runOnUiThread(new Thread() {
            @Override
            public void run() {
                PrivateAct.this.enteredPin = "";
                PrivateAct.this.pinView.updateFill(0);
                PrivateAct.this.keypadView.startAnimation(AnimationUtils.loadAnimation(PrivateAct.this, R.anim.vibrate_btn));

            }
        });
    }

    /**
     * Scans loader.folderPath on a single-thread executor. The callback reverses the list the
     * loader returns, puts it into the adapter and toggles the empty-folder text.
     */
    public void loadVideos() {
        VideoLoader loader = this.videoLoader;
        VideoLoadCallback callback = videoList -> {
            VideoLibrary library = MainAppData.appHelper;
            String folderPath = VideoLibrary.appFolderPath;
            Collections.reverse(videoList);

            PrivateAct.this.videoAdapter.replaceVideos(videoList);
            VideoLoader currentLoader = PrivateAct.this.videoLoader;

            // Shutting down and nulling the executor after each load means the next call at the
            // check below creates a fresh one.
            ExecutorService executor = currentLoader.executor;
            if (executor != null) {
                executor.shutdown();
                currentLoader.executor = null;
            }
            if (videoList.size() == 0) {
                PrivateAct.this.noVideosText.setVisibility(View.VISIBLE);
            } else {
                PrivateAct.this.noVideosText.setVisibility(View.GONE);
            }
        };
        // Reuses the executor if an earlier load has not yet cleared it.
        if (loader.executor == null) {
            loader.executor = Executors.newSingleThreadExecutor();
        }
        loader.executor.execute(loader.new LoadTask(loader, callback, loader.folderPath));
    }

    public void setEnteredPin(String pin) {
        this.enteredPin = pin;
        this.pinView.updateFill(pin.length());
    }

    /**
     * Sets the prompt for the current mode; the argument 4 passed to the strings is the PIN
     * length. Modes 0, 2, 3 and 4 show the keypad layout, mode 1 leaves the layouts as they are,
     * and mode 5 shows the videos with no prompt. Called from onCreate and after every mode
     * change.
     */
    public final void updateStepText() {
        String str;
        this.stepText.setTextColor(this.getResources().getColor(R.color.black));
        TextView textView = this.stepText;
        int i = this.mode;
        if (i == 0) {
            str = this.getString(R.string.forSeq);
            videosLayout.setVisibility(View.GONE);
            unlockedLayout.setVisibility(View.VISIBLE);

        } else if (i == 1) {
            str = this.getString(R.string.disPass, 4);
        } else if (i == 2) {
            str = this.getString(R.string.enterCurrent, 4);
            videosLayout.setVisibility(View.GONE);
            unlockedLayout.setVisibility(View.VISIBLE);
        } else if (i == 3) {
            str = this.getString(R.string.reenter);
            videosLayout.setVisibility(View.GONE);
            unlockedLayout.setVisibility(View.VISIBLE);
        } else if (i == 4) {
            str = this.getString(R.string.enterPass, 4);
            videosLayout.setVisibility(View.GONE);
            unlockedLayout.setVisibility(View.VISIBLE);

        } else if (i == 5) {
            str = null;
            unlockState = 1;
            invalidateOptionsMenu();
            if (!MainActivity.isLoading) {
                Toast.makeText(this, "Password set Successfully ", Toast.LENGTH_SHORT).show();
            }
            videosLayout.setVisibility(View.VISIBLE);
            unlockedLayout.setVisibility(View.GONE);
            loadVideos();

        } else {
            str = null;
        }
        textView.setText(str);
    }

    /**
     * Ignores null. Otherwise it flags the library as refreshing and toggles the empty text; it
     * does not touch the adapter.
     */
    public void onVideosLoaded(ArrayList<VideoModel> videoList) {
        if (videoList == null) {
            return;
        }
        VideoLibrary library = MainAppData.appHelper;
        String folderPath = VideoLibrary.appFolderPath;
        library.isRefreshing = true;
        if (videoList.size() == 0) {
            noVideosText.setVisibility(View.VISIBLE);
        } else {
            noVideosText.setVisibility(View.GONE);
        }
    }

    /**
     * Publishes the adapter's list and the tapped position in static fields for the player, hides
     * the popup player, then opens VideoPlayerActivity through pinLauncher.
     */
    @Override
    public void onVideoClick(int position) {
        PlaybackQueue.videos = this.videoAdapter.videos;
        AppConstants.videoPosition = position;
        MainAppData.appHelper.popupPlayer.showPopup(false);

        pinLauncher.launch(new Intent(this, VideoPlayerActivity.class), null);

        PopupPlayerController popupPlayerController = MainAppData.appHelper.popupPlayer;
        if (popupPlayerController != null) {
            popupPlayerController.dismiss();
        }

    }


    /**
     * After closing, marks the PIN store active only if a PIN was verified during this visit.
     */
    @Override
    public void finish() {
        super.finish();

        if (this.pinVerified && this.pinManager != null) {
            PinStore pinStore = PinManager.pinStore;
            if (pinStore != null) {
                pinStore.markActive();
            }
        }
    }

    /**
     * Only mode 4 records the cancel preference and sends the local ACTION_CANCELLED broadcast, so
     * listeners can tell that an unlock was abandoned. An interstitial is then requested after the
     * normal back handling.
     */
    @Override
    public void onBackPressed() {
        Analytics.logEvent(MainAppData.analytics, "PrivateAct_onBack", "PrivateAct_onBack");
        if (Arrays.asList(2, 1, 4).contains(this.mode)) {
            if (4 == this.mode) {
                SharedPreferences.Editor editor = ((PinStorePrefs) PinManager.pinStore).prefs.edit();
                editor.putBoolean("PIN_CHALLENGE_CANCELLED_PREFERENCE_KEY", true);
                editor.apply();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent().setAction(ACTION_CANCELLED));
            }
        }
        super.onBackPressed();

        InterstitialAds.showInterstitial(this, "PrivateAct_onBack");
    }

    /**
     * Opens RecoverQueAct in type 2 to answer the saved question; a correct answer there reopens
     * this screen in mode 0 to choose a new PIN.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvForgotPassword) {
            // Ignore repeated taps for one second.
            v.setClickable(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setClickable(true);
                }
            }, 1000L);
            Intent intent = new Intent(this, RecoverQueAct.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The order matters here. The PIN store must exist before its preferences are read, mode must
     * be known before the title, forgot-link and prompt are set, and the adapter must be attached
     * before loadVideos, whose callback writes into it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_private);
        InterstitialAds.showInterstitial(this, "PrivateAct_onCreate");
        this.bannerLayout = this.findViewById(R.id.ll_banner);

        TextView banner_txt = this.findViewById(R.id.banner_txt);
        if (BannerAds.isNetworkAvailable(PrivateAct.this)) {
            bannerRetried=false;
            loadBanner(PrivateAct.this, BannerAds.bannerUnit, bannerLayout);
        }

        AppSettings.getInstance(PrivateAct.this);
        this.videoLoader = new VideoLoader(PrivateAct.this, VideoLibrary.appFolderPath);

        final Intent intent = this.getIntent();
        this.pinManager = PinManager.getInstance();
        this.enteredPin = "";
        this.firstPin = "";

        try {
            // PinManager is initialised only on first use, when no store exists yet.
            if (PinManager.pinStore == null) {
                this.pinManager.init(this, this.getClass());
            }
        } catch (Exception ex) {
            ex.toString();
        }
        // Cleared on every open, so only a back press in mode 4 leaves this flag true.
        SharedPreferences.Editor editor = ((PinStorePrefs) PinManager.pinStore).prefs.edit();
        editor.putBoolean("PIN_CHALLENGE_CANCELLED_PREFERENCE_KEY", false);
        editor.apply();

        this.toolbar = this.findViewById(R.id.private_toolbar);
        this.noVideosText = this.findViewById(R.id.tvNoVideoTxt);

        this.stepText = this.findViewById(R.id.tvPassStep);

        this.pinView = this.findViewById(R.id.passRoundView);
        pinView.setPasswordSize(4);
        this.forgotText = this.findViewById(R.id.tvForgotPassword);
        this.forgotText.setOnClickListener(this);

        this.keypadView = this.findViewById(R.id.keypadViewPass);
        this.unlockedLayout = (RelativeLayout) this.findViewById(R.id.rlyUnlocked);

        this.videosLayout = (RelativeLayout) this.findViewById(R.id.rlyVideos);
        this.recyclerView = findViewById(R.id.recyclerView);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        this.keypadView.listener = this;
        this.setSupportActionBar(this.toolbar);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        this.toolbar.setNavigationOnClickListener(new NavClickListener(this));

        // With no extras mode stays 0 (new PIN); with extras but no "type" it becomes 4 (unlock).
        Bundle extras = intent.getExtras();
        if (extras != null) {
            this.mode = extras.getInt("type", 4);
        }

        int i = this.mode;
        if (i == 0) {
            this.getSupportActionBar().setTitle("Set PIN");
        } else if (i == 2) {
            this.getSupportActionBar().setTitle("Set PIN");
        } else if (i == 4) {
            this.getSupportActionBar().setTitle("Private Folder");

        }else if (i == 5) {
            this.getSupportActionBar().setTitle("Private Folder");

        }

        // -1 means no logo is stored, and the image keeps its layout visibility.
        int logo = ((PinStorePrefs) PinManager.pinStore).prefs.getInt("LOGO_ID_PREFERENCE_KEY", -1);
        ImageView logoImageView = this.findViewById(R.id.pin_code_logo_imageview);
        if (logo != -1) {
            logoImageView.setVisibility(View.VISIBLE);
            logoImageView.setImageResource(logo);
        }

        this.forgotText.setText(this.getString(R.string.passForget));
        this.updateForgotVisibility();

        this.updateStepText();
        recyclerView.setLayoutManager(new LinearManager(this, RecyclerView.VERTICAL, false));
        this.videoAdapter = new VideoAdapter(this, this);
        recyclerView.setAdapter(this.videoAdapter);
        // The list is loaded at once but stays inside the hidden videosLayout until an unlock or
        // mode 5 reveals it.
        this.loadVideos();

        Analytics.logEvent(MainAppData.analytics, "PrivateAct_onCreate", "PrivateAct_onCreate");

    }

    /**
     * Returns true in every case, but items exist only after unlock; the invalidateOptionsMenu
     * calls made at unlock rebuild the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (unlockState == 1) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_private_folder, menu);
        }
        return true;
    }


    /**
     * action_modify reopens this activity in mode 2 to change the PIN and closes this instance;
     * sort does nothing here. Every path returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_Sort:
                return false;
            case R.id.action_modify:
                Intent intent = new Intent(this, PrivateAct.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                finish();

                return false;

        }


        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.logEvent(MainAppData.analytics, "PrivateAct_onPause", "PrivateAct_onPause");

    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEvent(MainAppData.analytics, "PrivateAct_onResume", "PrivateAct_onResume");

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemRemoved(int count) {
    }

    @Override
    public void onMainReturn() {
    }

    @Override
    public void onListUpdated() {
    }

    public void onPinSuccess() {
    }

    public void onBeforeWrongPin() {
    }

    /**
     * Built from the class's simple name plus a suffix through Analytics.key; sent by
     * onBackPressed when an unlock is cancelled.
     */
    public static final String ACTION_CANCELLED = Analytics.key(PrivateAct.class.getSimpleName(), ".actionCancelled");
}
