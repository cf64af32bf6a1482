/*
 * Plays the videos in PlaybackQueue.statusList full screen with ExoPlayer, starting at
 * AppConstants.selectedPosition and moving through the list with the next and previous buttons or
 * through playNext, which two player callbacks trigger. onCreate binds the views and their
 * handlers, then initPlayer builds a single SimpleExoPlayer and prepares the item at currentIndex.
 * Later switches re-prepare that same player with a new ProgressiveMediaSource for the file at the
 * new index. GestureListener turns horizontal drags into seeks and vertical drags into volume or
 * brightness changes, and the brightness is stored in AppSettings so initPlayer can apply it next
 * time. The static isLock flag, set by the lock button and read by onVisibilityChange, hides the
 * controls so that taps only toggle the unlock button.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import app.handlers.ShareWhatsappClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.OpenAdsManager;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.SavedStatusModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import ads.InterstitialAds;

import analytics.Analytics;

import androidx.appcompat.app.AppCompatActivity;

import config.AppConstants;
import settings.AppSettings;

import com.google.android.exoplayer2.ui.PlayerControlView;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import com.google.android.exoplayer2.DefaultControlDispatcher;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.UUID;

import com.google.android.exoplayer2.util.EventLogger;
import playback.PlaybackQueue;
import playback.TrackSelectionHelper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.util.Util;

/**
 * The activity is its own player listener, controller visibility listener and click listener for
 * the track buttons, so every callback below reads and writes the shared fields of this one
 * instance directly.
 */
@SuppressLint("WrongConstant")
public class WhatsappPlayerActivity extends AppCompatActivity
        implements View.OnClickListener,
        Player.EventListener,
        PlayerControlView.VisibilityListener {

    /**
     * A single static meter is passed both to the data source factory in onCreate and to the
     * player builder in initPlayer, so loading and playback share one bandwidth estimate.
     */
    public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /**
     * onCreate installs this as the process-wide default CookieHandler; because it is static,
     * later launches find it already installed and skip setDefault.
     */
    public static final CookieManager cookieManager = new CookieManager();
    /**
     * Static, so it outlives any one instance of the activity. The lock button sets it; unlock,
     * the back button and onBackPressed clear it; onVisibilityChange reads it to decide how a tap
     * on the root layout behaves.
     */
    public static boolean isLock = false;
    public LinearLayout controlsBox;
    /**
     * Filled by savePlaybackState. initPlayer seeks to this snapshot whenever savedWindowIndex is
     * not -1, which includes its default of 0.
     */
    public int savedWindowIndex;
    public long savedPosition;

    /**
     * Sends repeat mode, play/pause and seek straight to the player and reports them handled with
     * true, while shuffle requests return false and never reach the player. The play and pause
     * handlers and the audio focus listener route play/pause through this object by way of
     * controlDispatcher.
     */
    public static final ControlDispatcher defaultControlDispatcher = new DefaultControlDispatcher() {
        @Override
        public boolean dispatchSetRepeatMode(Player player, int repeatMode) {
            player.setRepeatMode(repeatMode);
            return true;
        }

        @Override
        public boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled) {
            return false;
        }

        @Override
        public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
            player.setPlayWhenReady(playWhenReady);
            return true;
        }

        @Override
        public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
            player.seekTo(windowIndex, positionMs);
            return true;
        }
    };
    public ImageView cropButton, unlock, lock;

    public AudioManager audioManager;
    public LinearLayout mBrightnessBox, mFastForwardBox, llyVolumeBox;
    public float initialBrightness;
    public LinearLayout controlRoot;
    public ControlDispatcher controlDispatcher;
    /**
     * -1 means no brightness drag is under way. The first brightness step of a drag replaces it
     * with the window's current brightness, and lifting the finger resets it to -1.
     */
    public float mBrightnessLevel = -1f;
    /**
     * Same sentinel scheme as mBrightnessLevel, but it holds the music stream volume that a volume
     * drag starts from.
     */
    public int mVolumeLevel = -1;
    public File currentFile;

    public ImageView playButton;
    public ImageView pauseButton;
    public ImageView rotateButton;
    /**
     * The queue size is read once in onCreate. The next button and playNext compare currentIndex
     * against this copy, so they do not see later changes to the list's size.
     */
    public int statusCount;
    public RelativeLayout llyControlling;
    public ImageView btnBack;
    /**
     * Both names point at PlaybackQueue.statusList; playlist is read only for the first title, and
     * statuses only for its size.
     */
    public ArrayList<SavedStatusModel> playlist, statuses;
    public ImageView nextButton, previousButton, volumeIcon;

    public TextView textView, mBrightnessText, mFastForwardText, mFastForwardAllText, mFastForwardTargetText,
            mVolumeText;
    public WindowManager.LayoutParams params;
    /**
     * Index into PlaybackQueue.statusList of the item being played. It starts at
     * AppConstants.selectedPosition and is moved by the next and previous buttons and by playNext.
     */
    public int currentIndex;
    public DisplayMetrics screen;
    public ProgressBar mBrightnessProgress, mVolumeProgress;

    public int mode = 1;

    public DefaultTrackSelector trackSelector;
    public PlayerView playerView;

    public ImageView audioTrackButton;
    public ImageView videoTrackButton;
    public ImageView textTrackButton;
    public TrackSelectionHelper trackSelectionHelper;
    public SimpleExoPlayer player;

    public DataSource.Factory dataSourceFactory;

    public Handler handler;

    public EventLogger playerEventListener;
    /**
     * playWhenReady is handed to the player in initPlayer. windowIndex stays 0 unless onNewIntent
     * sets it to -1; while it is not -1, every prepare first seeks to (windowIndex, seekPosition)
     * and then keeps that position instead of resetting it.
     */
    public boolean playWhenReady;
    public long seekPosition;
    public int windowIndex;
    public boolean resumePlaying;

    /**
     * On the value -1, and only when a player exists, it pauses through controlDispatcher, shows
     * the play button and clears keep-screen-on. On the value 1 it shows the pause button and
     * keeps the screen on, but it does not call the player, so playback state is left as it was.
     */
    public AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int i) {
            if (i == -1) {
                SimpleExoPlayer exoPlayer = WhatsappPlayerActivity.this.player;
                if (exoPlayer != null) {
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    WhatsappPlayerActivity whatsappPlayerActivity = WhatsappPlayerActivity.this;
                    whatsappPlayerActivity.controlDispatcher.dispatchSetPlayWhenReady(whatsappPlayerActivity.player, false);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            } else if (i == 1) {
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    };
    public ImageView shareButton;
    /**
     * Mirrors the PlayerView resize mode that the crop button applies; only the values 0, 3 and 4
     * take part in its cycle.
     */
    public int resizeMode = 0;
    /**
     * Maximum index of the music stream, read in onCreate. Volume drags scale by it, and it is the
     * divisor for the percentage bar.
     */
    public int maxVolume;

    /**
     * Requests focus on the music stream with afChangeListener as the callback. It is called from
     * onResume and before every playback the user starts with play, next or previous.
     */
    public void requestAudioFocus() {
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Sets the layout and the full-screen flag, builds the data source factory, binds the views
     * and their listeners, and only then calls initPlayer, because initPlayer needs playerView,
     * the track buttons and currentIndex to be ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        controlDispatcher = defaultControlDispatcher;
        controlsBox = findViewById(R.id.lin_control);

        // initPlayer passes this flag to the player, so the first item starts as soon as it is
        // prepared.
        playWhenReady = true;
        MainAppData application = (MainAppData) getApplication();
        // Uses the application's own factory as the base and reports to the shared bandwidthMeter.
        // Every media source built in this class reads through this factory.
        dataSourceFactory = new DefaultDataSourceFactory(application,
                bandwidthMeter, application.createFactory(bandwidthMeter));
        handler = new Handler();
        // Installs the shared cookie manager only when a different handler is the default, so
        // repeated launches leave it as it is.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != WhatsappPlayerActivity.cookieManager) {
            CookieHandler.setDefault(WhatsappPlayerActivity.cookieManager);
        }
        // currentIndex has to be a valid index into this list: initPlayer and the end of onCreate
        // read that element outside any try block.
        statuses = PlaybackQueue.statusList;
        currentIndex = AppConstants.selectedPosition;
        playlist = statuses;
        statusCount = statuses.size();

        playerView = findViewById(R.id.player_view);

        // Next, previous, play, pause and lock are found through playerView; the remaining views
        // are found in the activity's own layout.
        this.rotateButton = findViewById(R.id.imgRotate);
        this.nextButton = this.playerView.findViewById(R.id.imgNext);
        this.previousButton = this.playerView.findViewById(R.id.imgPrevious);
        this.pauseButton = this.playerView.findViewById(R.id.imgPause);
        this.playButton = this.playerView.findViewById(R.id.imgPlay);
        this.cropButton = findViewById(R.id.imgCrop);

        this.unlock = findViewById(R.id.imgUnlock);
        this.lock = this.playerView.findViewById(R.id.imgLock);
        this.btnBack = findViewById(R.id.img_back);
        llyControlling = findViewById(R.id.rlyHeader);
        textView = findViewById(R.id.tvName);

        this.shareButton = findViewById(R.id.btnShare);

        this.audioTrackButton = findViewById(R.id.btnAudio);
        this.videoTrackButton = findViewById(R.id.btnVideo);
        this.textTrackButton = findViewById(R.id.btnText);

        this.controlRoot = findViewById(R.id.llyControlRoot);

        // From here on, onVisibilityChange follows the controller as it shows and hides.
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();

        // Switches the requested orientation between two fixed values, depending on whether the
        // current configuration reports orientation 1, then changes the icon. Any exception is
        // swallowed and leaves the orientation unchanged.
        this.rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (getResources().getConfiguration().orientation == 1) {
                        setRequestedOrientation(6);
                    } else {
                        setRequestedOrientation(1);
                    }
                    rotateButton.setImageResource(R.drawable.dis_rotate);
                } catch (Exception e) {
                }
            }
        });

        // Playback starts with playWhenReady true, so only the pause button is visible at first.
        this.playButton.setVisibility(View.GONE);
        // Pauses through controlDispatcher and clears keep-screen-on so the device may sleep while
        // paused. The play handler below undoes both steps.
        this.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                WhatsappPlayerActivity whatsappMediaPlayer = WhatsappPlayerActivity.this;
                whatsappMediaPlayer.controlDispatcher.dispatchSetPlayWhenReady(whatsappMediaPlayer.player, false);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
        // Audio focus is requested before resuming, then the buttons swap and the screen is kept
        // on again, the reverse of the pause handler.
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAudioFocus();
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                WhatsappPlayerActivity whatsappMediaPlayer = WhatsappPlayerActivity.this;
                whatsappMediaPlayer.controlDispatcher.dispatchSetPlayWhenReady(whatsappMediaPlayer.player, true);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });

        volumeIcon = findViewById(R.id.imgVolumeBox);
        ImageView brightnessIcon = findViewById(R.id.imgBrightnessIcon);

        mBrightnessText = findViewById(R.id.app_video_brightness);
        mFastForwardText = findViewById(R.id.tvFastForward);
        mFastForwardAllText = findViewById(R.id.tvFastForwardAll);
        mFastForwardTargetText = findViewById(R.id.tvFastForwardTarget);
        mVolumeText = findViewById(R.id.tvAppVolume);

        mBrightnessBox = findViewById(R.id.llyBrightnessBox);
        mFastForwardBox = findViewById(R.id.llyFastForwardBox);
        llyVolumeBox = findViewById(R.id.volumeBox);
        mVolumeProgress = findViewById(R.id.prg_volume_brightness);
        mBrightnessProgress = findViewById(R.id.prg_volume_B);

        // Events reach this detector only through the touch listener that is set on playerView
        // further down.
        final GestureDetector detector = new GestureDetector(this, new GestureListener());

        playerView.setClickable(true);

        try {
            // Falls back to 0.5 when no brightness has been stored yet; initPlayer writes this
            // value into the window attributes.
            initialBrightness = AppSettings.getInstance(this).prefs.getFloat("last_brightness", 0.5f);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            screen = new DisplayMetrics();
            // Real metrics include the system bars. onScroll uses widthPixels to split the screen
            // into a volume half and a brightness half. If this block throws, screen and
            // audioManager stay null.
            getWindowManager().getDefaultDisplay().getRealMetrics(screen);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        } catch (Exception e) {

        }
        try {
            int h = getResources().getConfiguration().orientation == 1 ? screen.widthPixels
                    : screen.heightPixels;
            // The title comes from the queue entry. getFileName, which reads the intent's data
            // URI, is used only when playlist is null, and a failure leaves the title unchanged.
            if (WhatsappPlayerActivity.this.playlist != null) {
                textView.setText(playlist.get(currentIndex).getName());
            } else {
                textView.setText(getFileName());
            }
        } catch (Exception e) {

        }

        // Must run after every view above is bound, since initPlayer attaches the player to
        // playerView and updates the track buttons.
        initPlayer();
        playerView.showController();

        // Events the detector consumes stop here. All others fall through to the lift handling and
        // then return false, so playerView still processes them.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (detector.onTouchEvent(event)) {
                    return true;
                }

                // Hide the gesture overlays once the finger is lifted.
                switch (event.getAction() & 255) {
                    case 0:
                        break;
                    case 1:
                        try {
                            // With both levels reset to -1, the next drag reads the current volume
                            // and brightness again instead of building on the previous drag's
                            // starting values.
                            mVolumeLevel = -1;
                            mBrightnessLevel = -1f;
                            mBrightnessBox.setVisibility(View.GONE);
                            llyVolumeBox.setVisibility(View.GONE);
                            mFastForwardBox.setVisibility(View.GONE);
                        } catch (Exception e) {

                        }
                        break;
                }
                return false;
            }
        });

        // Moves one item forward. When currentIndex reaches statusCount the button is disabled and
        // the index stays one past the end. Example: with 5 items at index 4, next makes it 5 and
        // disables the button, and a later previous steps back to 4.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhatsappPlayerActivity whatsappPlayerActivity = WhatsappPlayerActivity.this;

                requestAudioFocus();
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);

                whatsappPlayerActivity.currentIndex++;
                try {
                    if (whatsappPlayerActivity.currentIndex < whatsappPlayerActivity.statusCount) {
                        whatsappPlayerActivity.currentFile = new
                                File(PlaybackQueue.statusList
                                        .get(whatsappPlayerActivity.currentIndex).getStatusFullPath());

                        // Each switch builds a fresh progressive source for the file at the new
                        // index, while the player object itself is reused.
                        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                                .createMediaSource(MediaItem.fromUri(Uri.fromFile(currentFile)));
                        // windowIndex becomes -1 only in onNewIntent. Otherwise the player seeks
                        // to (windowIndex, seekPosition) before prepare, and the false reset flag
                        // keeps that position.
                        boolean haveResumePosition = windowIndex != -1;
                        if (haveResumePosition) {
                            player.seekTo(whatsappPlayerActivity.windowIndex, whatsappPlayerActivity.seekPosition);
                        }

                        player.prepare(mediaSource, !haveResumePosition, false);
                        playerView.setPlayer(player);
                        whatsappPlayerActivity.textView.setText(PlaybackQueue.statusList.get(whatsappPlayerActivity.currentIndex).getName());

                        player.addListener(whatsappPlayerActivity);
                        player.setPlayWhenReady(true);
                        player.seekTo(whatsappPlayerActivity.currentIndex);

                    } else {
                        whatsappPlayerActivity.nextButton.setEnabled(false);
                    }
                } catch (Exception e) {
                }

            }

        });
        // Re-enables next, steps back one item and stops the player before loading. Below the
        // first item it clamps: pressing previous at index 0 reloads item 0 instead of going to
        // -1.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                requestAudioFocus();
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);

                WhatsappPlayerActivity whatsappPlayerActivity = WhatsappPlayerActivity.this;
                nextButton.setEnabled(true);

                whatsappPlayerActivity.currentIndex--;
                try {
                    if (whatsappPlayerActivity.currentIndex < 0) {
                        player.stop();
                        whatsappPlayerActivity.currentIndex = 0;
                        whatsappPlayerActivity.currentFile = new File(PlaybackQueue.statusList.get(0).getStatusFullPath());
                        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                                .createMediaSource(MediaItem.fromUri(Uri.fromFile(currentFile)));
                        boolean haveResumePosition = windowIndex != -1;
                        if (haveResumePosition) {
                            player.seekTo(whatsappPlayerActivity.windowIndex, whatsappPlayerActivity.seekPosition);
                        }

                        player.prepare(mediaSource, !haveResumePosition, false);
                        playerView.setPlayer(player);
                        whatsappPlayerActivity.textView.setText(PlaybackQueue.statusList.get(0).getName());

                        player.setPlayWhenReady(true);
                        player.seekTo(whatsappPlayerActivity.currentIndex);
                    } else {
                        player.stop();
                        whatsappPlayerActivity.currentFile = new
                                File(PlaybackQueue.statusList
                                        .get(whatsappPlayerActivity.currentIndex).getStatusFullPath());

                        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                                .createMediaSource(MediaItem.fromUri(Uri.fromFile(currentFile)));
                        boolean haveResumePosition = windowIndex != -1;
                        if (haveResumePosition) {
                            player.seekTo(whatsappPlayerActivity.windowIndex, whatsappPlayerActivity.seekPosition);
                        }

                        player.prepare(mediaSource, !haveResumePosition, false);
                        playerView.setPlayer(player);
                        whatsappPlayerActivity.textView.setText(PlaybackQueue.statusList.get(whatsappPlayerActivity.currentIndex).getName());

                        player.setPlayWhenReady(true);
                        player.seekTo(whatsappPlayerActivity.currentIndex);

                    }
                } catch (Exception e) {

                }

            }

        });
        this.cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles the resize mode 0 -> 3 -> 4 -> 0.
                int i = resizeMode;
                if (i == 0) {
                    playerView.setResizeMode(3);
                    resizeMode = 3;
                } else if (i == 3) {
                    playerView.setResizeMode(4);
                    resizeMode = 4;
                } else if (i == 4) {
                    playerView.setResizeMode(0);
                    resizeMode = 0;
                }

            }
        });

        // Hides the header views and the control root and turns the PlayerView controller off, so
        // only the unlock button remains. onVisibilityChange then sees isLock and makes taps
        // toggle that button.
        this.lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isLock = true;
                btnBack.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                rotateButton.setVisibility(View.GONE);
                controlRoot.setVisibility(View.GONE);
                unlock.setVisibility(View.VISIBLE);
                playerView.setUseController(false);
            }
        });
        // Restores every view the lock hid, turns the controller back on and shows it at once, so
        // the user sees the controls right after unlocking.
        this.unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLock = false;
                btnBack.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                rotateButton.setVisibility(View.VISIBLE);
                controlRoot.setVisibility(View.VISIBLE);
                unlock.setVisibility(View.GONE);
                lock.setVisibility(View.VISIBLE);
                playerView.setUseController(true);
                playerView.showController();
            }
        });
        // Clears the static lock before finishing, so the next player instance does not start
        // locked.
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLock = false;
                finish();
            }
        });

        // Reads the current item's file again after all listeners are set; this also needs
        // currentIndex to be in range.
        currentFile = new
                File(PlaybackQueue.statusList
                        .get(currentIndex).getStatusFullPath());
        this.shareButton.setOnClickListener(new ShareWhatsappClickListener(this));
        Analytics.logEvent(MainAppData.analytics, "WP_PlayerAct_onCreate", "WP_PlayerAct_onCreate");
    }

    /**
     * Holds state for one drag at a time. onDown sets mFirstTouch, the first scroll then fixes the
     * mode (seek, volume or brightness), and that mode holds until the next finger down.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean mChangePosition;
        public boolean mChangeVolume;
        public boolean mFirstTouch;
        public long mStartPosition;

        @Override
        public boolean onDown(MotionEvent e) {
            this.mFirstTouch = true;
            // A seek drag is measured from where playback stood when the finger went down.
            this.mStartPosition = player != null ? player.getContentPosition() : 0;
            return super.onDown(e);
        }

        /**
         * Consuming single and double taps makes the touch listener return true for them, so
         * playerView's own click handling does not run for those events.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            float mOldX = e1.getX(), mOldY = e1.getY();
            // x holds the upward travel and y the leftward travel, both measured from the first
            // event of the drag, so each step applies the whole drag so far rather than a small
            // increment.
            float x = (mOldY - e2.getY()), y = mOldX - e2.getX();

            // The first scroll event decides between seeking and volume/brightness.
            if (this.mFirstTouch) {
                this.mChangePosition = Math.abs(distanceX) >= Math.abs(distanceY);
                // A drag that starts in the right half sets volume, one in the left half sets
                // brightness.
                this.mChangeVolume = mOldX > screen.widthPixels * 0.5f;
                this.mFirstTouch = false;
            }
            float v;
            if (this.mChangePosition) {
                // v is the rightward travel as a fraction of the view width, positive when
                // dragging right and negative when dragging left.
                v = -y / playerView.getWidth();
                WhatsappPlayerActivity whatsappPlayerActivity = WhatsappPlayerActivity.this;
                try {
                    long position = mStartPosition;
                    long duration = player.getDuration();
                    // The jump is capped at 100 s and at the time left in the item, or, for a
                    // backward drag, at the time played. Example: width
                    // 1000 px, drag right 250 px, position 30 s, duration 200 s gives deltaMax
                    // 100,000 and delta 25,000, shown as "+25s", with a seek to 55 s.
                    long deltaMax = Math.min(100 * 1000, v < 0 ? position : duration - position);
                    long delta = (long) (((float) deltaMax) * v);
                    long newPosition = delta + position;
                    // Keeps the target inside 0 to duration. At the start, delta is rewritten to
                    // minus the start position so the label shows exactly how much was removed.
                    if (newPosition > duration) {
                        newPosition = duration;
                    } else if (newPosition <= 0) {
                        newPosition = 0;
                        delta = -position;
                    }
                    // Nothing is shown or sought until the jump reaches a whole second, so very
                    // small drags leave playback untouched.
                    int showDelta = ((int) delta) / 1000;
                    if (showDelta != 0) {
                        whatsappPlayerActivity.mFastForwardBox.setVisibility(View.VISIBLE);
                        String text = showDelta > 0 ? "+" + showDelta : "" + showDelta;
                        whatsappPlayerActivity.mFastForwardText.setText(text + "s");
                        whatsappPlayerActivity.mFastForwardTargetText.setText(whatsappPlayerActivity.formatTime(newPosition) + "/");
                        whatsappPlayerActivity.mFastForwardAllText.setText(whatsappPlayerActivity.formatTime(duration));
                        player.seekTo(newPosition);
                    }

                } catch (Exception ex) {
                }
            } else {
                // percent is the upward travel as a fraction of the view height; dragging up
                // raises volume or brightness and dragging down lowers it.
                float percent = x / (float) playerView.getHeight();
                if (this.mChangeVolume) {
                    WhatsappPlayerActivity whatsappPlayerActivity = WhatsappPlayerActivity.this;
                    // The base volume is read once per drag. Each step adds the whole drag to that
                    // base, so the level follows the finger. Example: maxVolume 15, base 5, drag
                    // up 40% of the height gives 6 + 5 = 11, a progress of 11 * 100 / 15 = 73,
                    // shown as 73%.
                    if (whatsappPlayerActivity.mVolumeLevel == -1) {
                        whatsappPlayerActivity.mVolumeLevel = whatsappPlayerActivity.audioManager.getStreamVolume(3);
                        if (whatsappPlayerActivity.mVolumeLevel < 0) {
                            whatsappPlayerActivity.mVolumeLevel = 0;
                        }
                    }
                    int index = ((int) (whatsappPlayerActivity.maxVolume * percent)) + whatsappPlayerActivity.mVolumeLevel;
                    // The result stays between 0 and maxVolume, so dragging beyond either end of
                    // the screen holds the level at that end.
                    if (index > whatsappPlayerActivity.maxVolume) {
                        index = whatsappPlayerActivity.maxVolume;
                    } else if (index < 0) {
                        index = 0;
                    }

                    whatsappPlayerActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
                    // A level of 0 shows the muted icon; any other level shows the normal volume
                    // icon.
                    whatsappPlayerActivity.volumeIcon.setImageResource(index == 0 ? R.drawable.off_mute : R.drawable.start_vol);
                    whatsappPlayerActivity.mVolumeProgress.setProgress(index * 100 / whatsappPlayerActivity.maxVolume);
                    whatsappPlayerActivity.mBrightnessBox.setVisibility(View.GONE);
                    whatsappPlayerActivity.llyVolumeBox.setVisibility(View.VISIBLE);
                    whatsappPlayerActivity.mVolumeText.setVisibility(View.VISIBLE);

                    whatsappPlayerActivity.mVolumeText.setText(MessageFormat.format("{0}%", whatsappPlayerActivity.mVolumeProgress.getProgress()));

                } else {
                    WhatsappPlayerActivity whatsappPlayerActivity = WhatsappPlayerActivity.this;
                    try {
                        // The base brightness is read once per drag. A window value of zero or
                        // below is replaced by 0.5, and positive values under 0.01 are raised to
                        // 0.01.
                        if (whatsappPlayerActivity.mBrightnessLevel < 0.0f) {
                            whatsappPlayerActivity.mBrightnessLevel = whatsappPlayerActivity.getWindow().getAttributes().screenBrightness;
                            if (whatsappPlayerActivity.mBrightnessLevel <= 0.0f) {
                                whatsappPlayerActivity.mBrightnessLevel = 0.5f;
                            } else if (whatsappPlayerActivity.mBrightnessLevel < 0.01f) {
                                whatsappPlayerActivity.mBrightnessLevel = 0.01f;
                            }
                        }
                        whatsappPlayerActivity.mBrightnessBox.setVisibility(View.VISIBLE);
                        WindowManager.LayoutParams lpa = whatsappPlayerActivity.getWindow().getAttributes();
                        // The new brightness is the base plus the drag fraction, kept between 0.01
                        // and 1. Example: base 0.5 with a drag up 30% of the height gives 0.8,
                        // shown as 80%.
                        lpa.screenBrightness = whatsappPlayerActivity.mBrightnessLevel + percent;
                        if (lpa.screenBrightness > 1.0f) {
                            lpa.screenBrightness = 1.0f;
                        } else if (lpa.screenBrightness < 0.01f) {
                            lpa.screenBrightness = 0.01f;
                        }
                        whatsappPlayerActivity.mBrightnessText.setText(((int) (lpa.screenBrightness * 100.0f)) + "%");
                        whatsappPlayerActivity.mBrightnessProgress.setProgress((int) (whatsappPlayerActivity.params.screenBrightness * 100.0f));
                        whatsappPlayerActivity.getWindow().setAttributes(lpa);
                        // commit writes synchronously on each scroll step, so the last value is
                        // stored before the activity ends and initPlayer can apply it next time.
                        AppSettings.getInstance(whatsappPlayerActivity.getApplicationContext()).prefs.edit()
                                .putFloat("last_brightness", lpa.screenBrightness).commit();
                    } catch (Exception ignored) {
                    }
                }
            }
            // The superclass returns false, so a scroll step never counts as consumed in the touch
            // listener, and the lift handling still runs when the finger leaves the screen.
            return super.onScroll(e1, e2, distanceX, distanceY);

        }
    }

    /**
     * Takes a fresh snapshot first, then stores it under the keys auto_play, window and position.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        savePlaybackState();
        bundle.putBoolean("auto_play", resumePlaying);
        bundle.putInt("window", savedWindowIndex);
        bundle.putLong("position", savedPosition);
    }

    /**
     * Records play/pause, window index and position, with the position raised to at least 0. When
     * the player has already been released it does nothing and keeps the previous snapshot.
     */
    public final void savePlaybackState() {
        if (player != null) {
            resumePlaying = player.getPlayWhenReady();
            savedWindowIndex = player.getCurrentWindowIndex();
            savedPosition = Math.max(0, player.getCurrentPosition());
        }
    }

    /**
     * Sets OpenAdsManager.isShowingAd while the activity is in the background, and pauses directly
     * on the player rather than through controlDispatcher, swapping the buttons to match.
     */
    @Override
    public void onPause() {
        super.onPause();
        OpenAdsManager.isShowingAd = true;
        Analytics.logEvent(MainAppData.analytics, "WP_PlayerAct_onPause", "WP_PlayerAct_onPause");

        if (playerView != null && player != null) {
            player.setPlayWhenReady(false);
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clears the ad flag, requests audio focus again and syncs the buttons to getPlayWhenReady.
     * Because onPause paused the player, the play button is what shows after coming back.
     */
    @Override
    public void onResume() {
        super.onResume();
        OpenAdsManager.isShowingAd = false;
        requestAudioFocus();

        if (playerView != null && player != null) {
            if (player.getPlayWhenReady()) {
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
            } else {
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * The superclass call comes first, then the analytics event. The lock is cleared and
     * InterstitialAds is asked to show an ad with this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Analytics.logEvent(MainAppData.analytics, "WP_PlayerAct_onBack", "WP_PlayerAct_onBack");
        isLock = false;

        InterstitialAds.showInterstitial(this, "WP_PlayerAct_onBack");
    }

    /**
     * Gives up audio focus, snapshots the state, then releases the player and sets player and
     * trackSelector to null, so handlers that check player for null do nothing afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Analytics.logEvent(MainAppData.analytics, "WP_PlayerAct_onDestroy", "WP_PlayerAct_onDestroy");
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(afChangeListener);
        if (this.player != null) {
            savePlaybackState();

            this.player.release();
            this.player = null;
            this.trackSelector = null;
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

    /**
     * Releases the current player and resets playWhenReady, windowIndex and seekPosition before
     * storing the new intent. No new player is built here; with windowIndex at -1, later prepares
     * reset to the item's default start.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (this.player != null) {
            savePlaybackState();
            this.player.release();
            this.player = null;
            this.trackSelector = null;
        }
        this.playWhenReady = true;
        this.windowIndex = -1;
        this.seekPosition = -9223372036854775807L;
        setIntent(intent);

    }

    /**
     * For the state value 4 it advances with playNext, which finishes the activity at the end of
     * the queue, and shows the header, the lock button and the controller again. Every state
     * change then refreshes the track buttons.
     */
    @Override
    public void onPlayerStateChanged(boolean z, int i) {
        if (i == 4) {
            playNext();
            try {
                ((RelativeLayout) findViewById(R.id.rlyHeader)).setVisibility(View.VISIBLE);

                findViewById(R.id.imgLock).setVisibility(View.VISIBLE);

                getWindow().getDecorView().setSystemUiVisibility(4);
                playerView.showController();
            } catch (Exception e) {

            }
        }
        updateTrackButtons();
    }

    /**
     * Copies the controller's visibility to the header, back, title, audio-track and rotate views.
     * It then sets one of two fixed system UI values on the decor view, depending on whether the
     * header is gone.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onVisibilityChange(int i) {
        this.llyControlling.setVisibility(i);
        this.btnBack.setVisibility(i);
        this.textView.setVisibility(i);
        this.audioTrackButton.setVisibility(i);

        this.rotateButton.setVisibility(i);
        if (this.llyControlling.getVisibility() == View.GONE) {
            getWindow().getDecorView().setSystemUiVisibility(3846);

        } else {
            getWindow().getDecorView().setSystemUiVisibility(4);
        }

        // While locked, the root layout gets a listener that toggles only the unlock button and
        // the system UI on each press. Returning false lets the touch carry on to the views below.
        if (isLock) {

            // While locked, a tap toggles the unlock button.
            ((RelativeLayout) findViewById(R.id.llyRoot)).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (unlock.getVisibility() == View.GONE) {
                            unlock.setVisibility(View.VISIBLE);
                            getWindow().getDecorView().setSystemUiVisibility(4);
                        } else if (unlock.getVisibility() == View.VISIBLE) {
                            unlock.setVisibility(View.GONE);

                            getWindow().getDecorView().setSystemUiVisibility(3846);

                        }
                    }
                    return false;
                }
            });
        } else {

            unlock.setVisibility(View.GONE);

        }

    }

    @Override
    public void onPlayerError(ExoPlaybackException exoPlaybackException) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean z) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

    }

    /**
     * The discontinuity value 0 also moves playback on to the next queue item through playNext.
     */
    @Override
    public void onPositionDiscontinuity(int i) {

        if (i == 0) {
            playNext();
        }
    }

    @Override
    public void onLoadingChanged(boolean z) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object obj, int i) {

    }

    @Override
    public void onRepeatModeChanged(int i) {

    }

    /**
     * Handles only views that sit directly in controlRoot, which are the three track buttons.
     * Their tag, set by updateTrackButtons, is the renderer index passed to the dialog. Nothing
     * happens until mapped track info exists, and playback is paused once the dialog has been
     * shown.
     */
    @Override
    public void onClick(View view) {
        if (view.getParent() == controlRoot) {

            if (trackSelector.getCurrentMappedTrackInfo() != null) {
                if (((ImageView) view).getId() == R.id.btnAudio) {
                    trackSelectionHelper.showSelectionDialog(this, "Audio", trackSelector.getCurrentMappedTrackInfo(), (Integer) view.getTag());
                } else if (((ImageView) view).getId() == R.id.btnVideo) {
                    trackSelectionHelper.showSelectionDialog(this, "Video", trackSelector.getCurrentMappedTrackInfo(), (Integer) view.getTag());
                } else if (((ImageView) view).getId() == R.id.btnText) {
                    trackSelectionHelper.showSelectionDialog(this, "Text", trackSelector.getCurrentMappedTrackInfo(), (Integer) view.getTag());
                }

                if (playerView != null && player != null) {
                    player.setPlayWhenReady(false);
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Only orientation values 2 and 1 change layout. Each sets the margins of the control bar, the
     * header and the rotate button to fixed pixel amounts, wider at the sides for 2 and wider at
     * the bottom for 1.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == 2) {
            LinearLayout.LayoutParams controlsParams = (LinearLayout.LayoutParams) controlsBox.getLayoutParams();
            controlsParams.bottomMargin = 10;
            controlsParams.rightMargin = 70;
            controlsParams.leftMargin = 70;
            controlsBox.setLayoutParams(controlsParams);
            RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) llyControlling.getLayoutParams();
            headerParams.rightMargin = 70;
            headerParams.leftMargin = 70;
            llyControlling.setLayoutParams(headerParams);
            LinearLayout.LayoutParams rotateParams = (LinearLayout.LayoutParams) rotateButton.getLayoutParams();
            rotateParams.setMarginStart(80);
            rotateButton.setLayoutParams(rotateParams);
        }
        if (configuration.orientation == 1) {
            LinearLayout.LayoutParams controlsParams = (LinearLayout.LayoutParams) controlsBox.getLayoutParams();
            controlsParams.bottomMargin = 90;
            controlsParams.rightMargin = 10;
            controlsParams.leftMargin = 10;
            controlsBox.setLayoutParams(controlsParams);
            LinearLayout.LayoutParams rotateParams = (LinearLayout.LayoutParams) rotateButton.getLayoutParams();
            rotateParams.setMarginStart(10);
            rotateButton.setLayoutParams(rotateParams);
            RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) llyControlling.getLayoutParams();
            headerParams.rightMargin = 10;
            headerParams.leftMargin = 10;
            llyControlling.setLayoutParams(headerParams);
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Only the first result is checked. 0 leads to initPlayer, which builds a player only if none
     * exists; any other value shows a toast and finishes. An empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (iArr.length != 0) {
            if (iArr[0] == 0) {
                initPlayer();
            } else {
                Toast.makeText(getApplicationContext(), "Permission to access storage was denied", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Builds the player only while player is null: it applies the stored brightness, sets up track
     * selection and optional DRM from the intent, prepares the item at currentIndex and refreshes
     * the track buttons. Every call, even with an existing player, then seeks to the saved
     * snapshot when savedWindowIndex is not -1. It always returns true.
     */
    public boolean initPlayer() {
        Intent intent = getIntent();

        DrmSessionManager drmSessionManager = null;

        if (this.player == null) {
            this.params = getWindow().getAttributes();
            this.params.screenBrightness = this.initialBrightness;
            getWindow().setAttributes(this.params);
            playerView.setShowShuffleButton(false);

            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            this.trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            this.trackSelectionHelper = new TrackSelectionHelper(this.trackSelector, trackSelectionFactory);
            this.playerEventListener = new EventLogger(this.trackSelector);
            // DRM is used only when the intent carries drm_scheme_uuid, with the license URL and
            // key properties read from the same intent. An UnsupportedDrmException leaves
            // drmSessionManager null, so the source is built without DRM.
            UUID drmSchemeUuid = intent.hasExtra("drm_scheme_uuid") ? UUID.fromString(intent.getStringExtra("drm_scheme_uuid")) : null;
            if (drmSchemeUuid != null) {
                try {
                    drmSessionManager = createDrmSessionManager(drmSchemeUuid, intent.getStringExtra("drm_license_url"), intent.getStringArrayExtra("drm_key_request_properties"));

                } catch (UnsupportedDrmException e) {
                }
            }

            // Extension renderers are preferred when available. The player gets the trackSelector
            // built above and the shared bandwidthMeter.
            SimpleExoPlayer newInstance = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)).setTrackSelector(this.trackSelector).setBandwidthMeter(bandwidthMeter).build();

            this.player = newInstance;
            // Registers this activity for the Player.EventListener callbacks further down.
            newInstance.addListener(this);

            // The event logger logs the player's events.
            this.player.addAnalyticsListener(this.playerEventListener);

            this.playerView.setPlayer(this.player);

            this.player.setPlayWhenReady(this.playWhenReady);

            currentFile = new
                    File(PlaybackQueue.statusList
                            .get(currentIndex).getStatusFullPath());

            MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                    .setDrmSessionManager(drmSessionManager).createMediaSource(MediaItem.fromUri(Uri.fromFile(currentFile)));
            // Same resume rule as in the switch handlers: unless onNewIntent set windowIndex to
            // -1, the player seeks first and prepare keeps that position.
            boolean haveResumePosition = this.windowIndex != -1;
            if (haveResumePosition) {
                this.player.seekTo(this.windowIndex, this.seekPosition);
            }

            this.player.prepare(mediaSource, !haveResumePosition, false);

            updateTrackButtons();

            // If the player already reports state value 4 at this point, the activity finishes.
            if (this.player.getPlaybackState() == 4) {
                finish();

            }
        }
        // savedWindowIndex defaults to 0, so on the first launch this seeks to window 0 at
        // position 0.
        if (WhatsappPlayerActivity.this.savedWindowIndex != -1) {
            WhatsappPlayerActivity.this.player.seekTo(savedWindowIndex, savedPosition);
        }
        return true;
    }

    /**
     * Hides all three buttons, then shows one for each renderer that has track groups, choosing by
     * renderer type: 1 audio, 2 video, 3 text. It tags the button with the renderer index and
     * wires it to onClick. If two renderers share a type, the later index overwrites the tag; with
     * no player or no mapped info all stay hidden.
     */
    public final void updateTrackButtons() {
        this.videoTrackButton.setVisibility(View.GONE);
        this.audioTrackButton.setVisibility(View.GONE);
        this.textTrackButton.setVisibility(View.GONE);

        if (player != null) {
            MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
            if (currentMappedTrackInfo != null) {
                for (int i = 0; i < currentMappedTrackInfo.getRendererCount(); i++) {
                    if (currentMappedTrackInfo.getTrackGroups(i).length != 0) {
                        switch (player.getRendererType(i)) {

                            case 1:
                                this.audioTrackButton.setTag(Integer.valueOf(i));
                                this.audioTrackButton.setVisibility(View.VISIBLE);
                                this.audioTrackButton.setOnClickListener(this);
                                break;
                            case 2:
                                this.videoTrackButton.setTag(Integer.valueOf(i));
                                this.videoTrackButton.setOnClickListener(this);
                                this.videoTrackButton.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                this.textTrackButton.setTag(Integer.valueOf(i));
                                this.textTrackButton.setOnClickListener(this);
                                this.textTrackButton.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Each key goes to playerView first; only keys it leaves unhandled reach the activity's
     * default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return this.playerView.dispatchKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Advances while there is a next item; at the last item it stops the player and finishes the
     * activity. Example: with 3 items at index 2, 2 + 1 < 3 fails, so the activity closes. A null
     * player returns at once, and errors are swallowed.
     */
    public final void playNext() {
        if (this.player == null) {
            return;
        }
        try {

            if (currentIndex + 1 < statusCount) {
                currentIndex++;
                currentFile = new
                        File(PlaybackQueue.statusList
                                .get(currentIndex).getStatusFullPath());

                MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                        .createMediaSource(MediaItem.fromUri(Uri.fromFile(currentFile)));
                boolean haveResumePosition = windowIndex != -1;
                if (haveResumePosition) {
                    player.seekTo(windowIndex, seekPosition);
                }

                player.prepare(mediaSource, !haveResumePosition, false);
                playerView.setPlayer(player);
                textView.setText(PlaybackQueue.statusList.get(currentIndex).getName());

                player.addListener(this);
                player.setPlayWhenReady(true);
                player.seekTo(currentIndex);

            } else {
                player.stop();
                finish();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Derives a display name from the intent's data URI. File URIs give their last path segment,
     * and content URIs give the _display_name column of the first row. Other schemes, missing data
     * or any exception give an empty string.
     */
    public final String getFileName() {
        String name = "";
        try {
            String scheme = getIntent().getData().getScheme();
            if (scheme.equals("file")) {
                return getIntent().getData().getLastPathSegment();
            }
            if (scheme.equals("content")) {
                Cursor cursor = getContentResolver().query(getIntent().getData(), null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex("_display_name"));
                }
            }
        } catch (Exception e) {

        }
        return name;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and uses HH:MM:SS only when there is at
     * least one hour. Example: 3,725,000 ms gives 1, 2 and 5, so 01:02:05; 65,000 ms gives 01:05.
     */
    public final String formatTime(long ms) {
        int time = (int) ms;
        String t;
        int hour = time / 3600000;
        int minute = (time / 60000) % 60;
        int second = (time % 60000) / 1000;
        if (hour > 0) {
            t = String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            t = String.format("%02d:%02d", minute, second);
        }
        return t;
    }

    /**
     * Returns null below Jelly Bean MR2. Otherwise it builds an HTTP license callback on the
     * application's factory with the given license URL, applies the key request properties, and
     * wraps them in a DefaultDrmSessionManager over FrameworkMediaDrm for the scheme UUID.
     */
    public final DrmSessionManager createDrmSessionManager(UUID uuid, String str, String[] strArr) throws UnsupportedDrmException {
        if (Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }
        MainAppData whatsappPlayerApplication = (MainAppData) getApplication();
        HttpMediaDrmCallback httpDrmCallback = new HttpMediaDrmCallback(str, whatsappPlayerApplication.createFactory(null));
        if (strArr != null) {
            // Key request properties come as name/value pairs.
            for (int i = 0; i < strArr.length - 1; i += 2) {
                // The loop bound of length - 1 drops an odd trailing entry: with five entries,
                // pairs 0/1 and 2/3 are set and entry 4 is ignored.
                httpDrmCallback.setKeyRequestProperty(strArr[i], strArr[i + 1]);
            }
        }

        return new DefaultDrmSessionManager(uuid, FrameworkMediaDrm.newInstance(uuid), httpDrmCallback, null);
    }

}
