/*
 * Runs a full-screen ExoPlayer screen for local video. onCreate finds the views and installs
 * click, touch and gesture handlers; onResume then builds the player through initializePlayer,
 * which plays the PlaybackQueue.videos item at currentIndex or, when there is no queue, the
 * intent's data URI. On the player view, horizontal drags seek, vertical drags on the right half
 * change the stream volume, and vertical drags on the left half change the window brightness,
 * which is saved as a preference. Next, previous and the end of playback move currentIndex and
 * prepare a new progressive source on the same player. releasePlayer and saveState record the
 * window and position so a rebuilt player resumes there, and the static isLocked flag links the
 * lock, unlock and controller-visibility handlers.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import app.handlers.BaseActivity;
import app.handlers.ShareVideoClickListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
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
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.OpenAdsManager;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.VideoService;
import com.yandex.metrica.YandexMetrica;

import ads.InterstitialAds;

import config.AppConstants;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.text.MessageFormat;
import java.util.List;
import java.util.UUID;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import com.google.android.exoplayer2.video.VideoListener;

import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import androidx.core.app.NotificationManagerCompat;
import playback.PlaybackQueue;
import playback.TrackSelectionHelper;

import settings.AppSettings;

/**
 * The activity is its own player event listener, video listener, click listener and controller
 * visibility listener. initializePlayer, the next and previous handlers and playNext register it
 * with the player, and onCreate registers it with the player view.
 */
@SuppressLint("WrongConstant")
public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener, Player.EventListener,
        VideoListener, PlayerControlView.VisibilityListener {

    /**
     * Static, so the lock outlives this instance. onBackPressed, next, previous and unlock clear
     * it, and onVisibilityChange reads it to decide whether the root view toggles the unlock button.
     */
    public static boolean isLocked = false;
    public LinearLayout volumeBox;
    public Handler handler;
    public ImageView shareButton;

    public LinearLayout fastForwardBox;
    public TextView fastForwardText;
    public TextView fastForwardAllText;
    public TextView fastForwardTargetText;

    public LinearLayout brightnessBox;
    public TextView brightnessText;
    public ProgressBar volumeProgress;
    public ProgressBar brightnessProgress;
    public TextView volumeText;
    public List<VideoModel> videos, videoModels;
    /**
     * One cookie manager is shared by every instance. onCreate installs it as the JVM-wide default
     * cookie handler only when a different handler is currently in place, so later launches leave
     * it as it is.
     */
    public static final CookieManager cookieManager = new CookieManager();
    public RelativeLayout headerLayout;
    /**
     * Set in initializePlayer to the window's attributes after the saved brightness is applied to
     * them. onScroll reads its brightness back to fill the brightness progress bar.
     */
    public WindowManager.LayoutParams windowParams;
    public File pendingFile;
    /**
     * Width in pixels, read once in onCreate. onScroll treats a gesture that starts to the right
     * of half this width as volume control, and any other vertical gesture as brightness control.
     */
    public int screenWidth;
    public LinearLayout controlLayout;


    /**
     * Dispatcher reached through controlDispatcher by the play, pause and audio-focus paths. The
     * repeat-mode, play-when-ready and seek calls pass straight to the player and report true; the
     * shuffle call does nothing and reports false.
     */
    public static final ControlDispatcher defaultControlDispatcher = new DefaultControlDispatcher() {
        @Override
        public boolean dispatchSetRepeatMode(Player player, int repeatMode) {
            player.setRepeatMode(repeatMode);
            return true;
        }

        @Override
        public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
            player.setPlayWhenReady(playWhenReady);
            return true;
        }

        @Override
        public boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled) {
            return false;
        }

        @Override
        public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
            player.seekTo(windowIndex, positionMs);
            return true;
        }
    };


    /**
     * Passed to the player when initializePlayer creates it. onCreate and onNewIntent both set it
     * to true, so a newly built player starts playing as soon as it is prepared.
     */
    public boolean playWhenReady;
    public AudioManager mAudioManager;

    public DisplayMetrics displayMetrics;
    /**
     * Holds the brightness that onScroll stores under the last_brightness preference. onCreate
     * reads it with 0.5 as the default, and initializePlayer applies it to the window before the
     * first player is built.
     */
    public float brightness;

    public ImageView audioButton;
    public ImageView videoButton;
    public ImageView textButton;
    public ImageView volumeIcon;

    public int playlistSize;
    public ControlDispatcher controlDispatcher = defaultControlDispatcher;

    public LinearLayout controlRoot;


    /**
     * Turns one-finger drags on the player view into seeking, volume changes or brightness
     * changes. onDown marks the start of a new gesture, and the first onScroll of that gesture
     * fixes which of the three modes applies until the next onDown.
     */
    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Set by onDown so that the next onScroll chooses the gesture's mode exactly once.
         */
        public boolean firstTouch;
        /**
         * True when the gesture began on the right half of the screen. It is only read when toSeek
         * is false.
         */
        public boolean volumeControl;
        /**
         * True when the first scroll step moved at least as far horizontally as vertically.
         */
        public boolean toSeek;

        /**
         * Returns the default result, so the detector does not claim ACTION_DOWN and the player
         * view's own touch handling still receives it.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            firstTouch = true;
            return super.onDown(e);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Both offsets are measured from the gesture's start point e1, not from the previous
            // step, so each call works from the total drag so far. y is positive for an upward
            // drag, and x is positive for a leftward one.
            float mOldX = e1.getX();
            float y = e1.getY() - e2.getY();
            float x = e1.getX() - e2.getX();
            if (firstTouch) {
                toSeek = Math.abs(distanceX) >= Math.abs(distanceY);
                volumeControl = mOldX > screenWidth * 0.5f;
                firstTouch = false;
            }

            if (toSeek) {
                long duration = 0;
                // An exception from any of the player calls ends this step without a seek and
                // leaves the overlay as it was.
                try {
                    long maxJump;
                    long newPosition;
                    // Negating x makes a rightward drag positive, which means a forward seek.
                    float delatX = -x;
                    long currentPosition = player.getCurrentPosition();
                    duration = player.getDuration();
                    // Example: a view 1000 px wide, a 250 px drag to the right, position 30000 ms
                    // and duration 600000 ms. Then maxJump = min(100000, 570000) = 100000, delta =
                    // 100000 * 0.25 = 25000 and newPosition = 55000, shown as +25s with 00:55/ and
                    // 10:00. A full-width drag moves at most 100 seconds.
                    maxJump = Math.min(100000L, duration - currentPosition);
                    // Backward, the time already played takes the place of the time left.
                    if (delatX < 0) {
                        maxJump = Math.min(100000L, currentPosition);
                    }
                    // Backward example: a 500 px drag to the left on the same 1000 px view at
                    // 30000 ms gives maxJump 30000 and delta -15000, so the seek lands at 15000 ms
                    // and the label reads -15s.
                    long delta = (long) (maxJump * (delatX / playerView.getWidth()));
                    newPosition = delta + currentPosition;
                    // Clamps the target to the media's ends. When it is clamped at zero, delta is
                    // rewritten so the label shows exactly the time rewound.
                    if (newPosition > duration) {
                        newPosition = duration;
                    } else if (newPosition <= 0) {
                        newPosition = 0;
                        delta = -currentPosition;
                    }
                    // Counts whole seconds only. A drag worth less than one second in either
                    // direction gives 0, so no overlay is shown and no seek is made.
                    int showDelta = (int) delta / 1000;
                    if (showDelta != 0) {
                        fastForwardBox.setVisibility(View.VISIBLE);
                        String text = showDelta > 0 ? ("+" + showDelta) : "" + showDelta;
                        fastForwardText.setText(text + "s");
                        fastForwardTargetText.setText(formatTime(newPosition) + "/");
                        fastForwardAllText.setText(formatTime(duration));
                        player.seekTo(newPosition);

                    }
                } catch (Exception e) {
                }

            } else {
                // Fraction of the view height dragged, positive for an upward drag. It is added to
                // the baseline captured at the gesture's start, not to the current value.
                float percent = y / playerView.getHeight();
                if (volumeControl) {
                    // initialVolume is -1 between gestures because the touch listener resets it on
                    // ACTION_UP. The stream volume is therefore read once per gesture and used as
                    // its baseline.
                    if (initialVolume == -1) {
                        initialVolume = mAudioManager.getStreamVolume(3);
                        if (initialVolume < 0)
                            initialVolume = 0;
                    }
                    // Example: maxVolume 15, baseline 5 and an upward drag of half the height.
                    // percent is 0.5, (int) 7.5 is 7, so index is 12; the bar then shows 12 * 100
                    // / 15 = 80 and the text reads 80%. The index is clamped to 0..maxVolume.
                    int index = (int) (percent * maxVolume) + initialVolume;
                    if (index > maxVolume) {
                        index = maxVolume;
                    } else if (index < 0)
                        index = 0;
                    // No flags are passed to setStreamVolume, so the system volume panel is not
                    // requested and only this overlay reports the change.
                    @SuppressLint("WrongConstant") int i = 0;
                    // change the volume
                    mAudioManager.setStreamVolume(3, index, i);

                    volumeIcon.setImageResource(index == 0
                            ? R.drawable.off_mute
                            : R.drawable.start_vol);

                    volumeProgress.setProgress((int) (index * 100 / maxVolume));

                    brightnessBox.setVisibility(View.GONE);
                    volumeBox.setVisibility(View.VISIBLE);
                    volumeText.setVisibility(View.VISIBLE);
                    volumeText.setText(MessageFormat.format("{0}%", volumeProgress.getProgress()));

                } else {
                    try {
                        // A negative window screenBrightness means there is no override, so a
                        // first drag from that state starts from 0.5. The baseline is then kept
                        // for the rest of the gesture.
                        if (initialBrightness < 0) {
                            initialBrightness = getWindow().getAttributes().screenBrightness;
                            if (initialBrightness <= 0)
                                initialBrightness = 0.5f;
                            else if (initialBrightness < 0.01f)
                                initialBrightness = 0.01f;
                        }
                        WindowManager.LayoutParams attributes;
                        brightnessBox.setVisibility(View.VISIBLE);
                        attributes = getWindow().getAttributes();
                        // Example: a baseline of 0.5 and an upward drag of 0.3 of the height give
                        // 0.8, shown as 80%. The value is kept within 0.01..1.0.
                        attributes.screenBrightness = initialBrightness + percent;
                        if (attributes.screenBrightness > 1.0f) {
                            attributes.screenBrightness = 1.0f;
                        } else if (attributes.screenBrightness < 0.01f) {
                            attributes.screenBrightness = 0.01f;
                        }
                        brightnessText.setText(((int) (attributes.screenBrightness * 100)) + "%");
                        brightnessProgress.setProgress((int) (windowParams.screenBrightness * 100));
                        getWindow().setAttributes(attributes);
                        // Persisted with commit on every scroll step, so onCreate can restore the
                        // level the next time this screen opens.
                        AppSettings.getInstance(getApplicationContext()).prefs.edit().putFloat("last_brightness", attributes.screenBrightness).commit();
                    } catch (Exception e3) {
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * Claiming single taps makes GestureDetector report a tap's ACTION_UP as handled. The
         * touch listener then returns before its ACTION_UP reset, so that reset runs at the end of
         * drags.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

    /**
     * -1 marks that no gesture baseline has been captured. The touch listener sets both of these
     * back to -1 on ACTION_UP.
     */
    public float initialBrightness = -1F;
    public int initialVolume = -1;
    /**
     * A single meter is shared by every instance. It is passed both to the data source factory in
     * onCreate and to the player builder in initializePlayer.
     */
    public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    /**
     * Tracks the resize mode for the crop button. Because it starts at 3, the first tap applies
     * mode 4.
     */
    public int resizeMode = 3;


    /**
     * Shows only the track buttons whose type has a renderer with track groups, and tags each with
     * its renderer index for onClick. All three are hidden first, so none shows without a player
     * or mapped track info. When several renderers share a type, the last one keeps the tag.
     */
    public final void updateTrackButtons() {
        videoButton.setVisibility(View.GONE);
        audioButton.setVisibility(View.GONE);
        textButton.setVisibility(View.GONE);
        if (player == null) {
            return;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (mappedTrackInfo.getTrackGroups(i).length != 0) {
                // 1 = audio, 2 = video, 3 = text track type
                switch (player.getRendererType(i)) {
                    case 1:
                        audioButton.setTag(i);
                        audioButton.setVisibility(View.VISIBLE);
                        audioButton.setOnClickListener(this);
                        break;
                    case 2:
                        videoButton.setTag(i);
                        videoButton.setOnClickListener(this);
                        videoButton.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        textButton.setTag(i);
                        textButton.setOnClickListener(this);
                        textButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }


        }
    }

    @Override
    public void onClick(View v) {
        // Only the track buttons inside controlRoot get past this check. Any other view that
        // routes its clicks here is ignored.
        if (v.getParent() != controlRoot) {
            return;
        }

        // v.getTag() holds the renderer index stored by updateTrackButtons, and the Integer cast
        // relies on that method having tagged the button first.
        if (trackSelector.getCurrentMappedTrackInfo() != null) {
            ImageView imageView = (ImageView) v;

            if (imageView.getId() == R.id.btnAudio) {
                trackSelectionHelper.showSelectionDialog(this, "Audio", trackSelector.getCurrentMappedTrackInfo(), (Integer) v.getTag());
            } else if (imageView.getId() == R.id.btnVideo) {
                trackSelectionHelper.showSelectionDialog(this, "Video", trackSelector.getCurrentMappedTrackInfo(), (Integer) v.getTag());
            } else if (imageView.getId() == R.id.btnText) {
                trackSelectionHelper.showSelectionDialog(this, "Text", trackSelector.getCurrentMappedTrackInfo(), (Integer) v.getTag());
            }
            // Playback is paused while the selection dialog is open, and the buttons are switched
            // to match. The play button resumes it.
            if (playerView != null && player != null) {
                player.setPlayWhenReady(false);
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Set by releasePlayer and reset to -1 by onNewIntent. Any other value makes each prepare call
     * seek to it first. The field starts at 0, so before either method runs the first prepare
     * seeks to window 0 at position 0.
     */
    public int resumeWindow;
    public long resumePosition;

    /**
     * Created together with the player in initializePlayer and set to null by releasePlayer.
     * updateTrackButtons and onClick read its mapped track info.
     */
    public DefaultTrackSelector trackSelector;

    public PlayerView playerView;
    public SimpleExoPlayer player;
    public File currentFile;
    public boolean savedPlayWhenReady;
    public int savedWindow = -1;
    public long savedPosition;


    public ImageView pauseButton;
    public int scaleMode = 1;

    public int maxVolume;

    public ImageView lockButton;
    public ImageView unlockButton;
    public ImageView previousButton;
    public ImageView nextButton;
    public ImageView backButton;
    public ImageView rotateButton;
    public ImageView cropButton;
    public ImageView playButton;

    public TextView titleText;

    public EventLogger eventLogger;
    public DataSource.Factory dataSourceFactory;
    public TrackSelectionHelper trackSelectionHelper;

    /**
     * Landscape widens the side margins of the control bar and the header and moves the rotate
     * button further from its neighbour; portrait restores narrow margins. The values are raw
     * pixels. The casts require controlLayout and rotateButton to sit in LinearLayouts and
     * headerLayout in a RelativeLayout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams leparam = (LinearLayout.LayoutParams) controlLayout.getLayoutParams();
            leparam.bottomMargin = 10;
            leparam.rightMargin = 70;
            leparam.leftMargin = 70;
            controlLayout.setLayoutParams(leparam);
            RelativeLayout.LayoutParams rparam = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            rparam.rightMargin = 120;
            rparam.leftMargin = 120;
            headerLayout.setLayoutParams(rparam);
            LinearLayout.LayoutParams sparam = (LinearLayout.LayoutParams) rotateButton.getLayoutParams();
            sparam.setMarginStart(80);
            rotateButton.setLayoutParams(sparam);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams leparam = (LinearLayout.LayoutParams) controlLayout.getLayoutParams();
            leparam.bottomMargin = 90;
            leparam.rightMargin = 10;
            leparam.leftMargin = 10;
            controlLayout.setLayoutParams(leparam);

            LinearLayout.LayoutParams sparam = (LinearLayout.LayoutParams) rotateButton.getLayoutParams();
            sparam.setMarginStart(10);
            rotateButton.setLayoutParams(sparam);

            RelativeLayout.LayoutParams rparam = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            rparam.rightMargin = 10;
            rparam.leftMargin = 10;
            headerLayout.setLayoutParams(rparam);


        }

    }


    public int currentIndex;
    public List<VideoModel> currentVideos;

    /**
     * Builds a DRM session manager from intent extras. It returns null when Util.SDK_INT is below
     * 18, and the player is then built without DRM.
     */
    public final DrmSessionManager buildDrmSessionManager(
            UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray)
            throws UnsupportedDrmException {
        if (Util.SDK_INT < 18) {
            return null;
        }
        // The license request uses the application's HTTP data source factory, created here
        // without a bandwidth meter.
        HttpMediaDrmCallback drmCallback =
                new HttpMediaDrmCallback(licenseUrl, ((MainAppData) getApplication()).createFactory(null));
        // Entries are read as name/value pairs. An odd final entry has no partner and is skipped,
        // so a three-entry array sets only the first pair.
        if (keyRequestPropertiesArray != null) {
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                        keyRequestPropertiesArray[i + 1]);
            }
        }
        return new DefaultDrmSessionManager(uuid,
                FrameworkMediaDrm.newInstance(uuid),
                drmCallback,
                null);
    }

    /**
     * Requests focus for the music stream through audioFocusListener. The play, next and previous
     * buttons and onResume call this before playback. onDestroy abandons focus with the same
     * listener instance, which is how the system matches the two calls.
     */
    public void requestAudioFocus() {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Focus changes other than permanent loss and gain fall through the switch with no effect.
     */
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener
            = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Permanent loss of audio focus
                    // Pause playback immediately
                    if (player != null) {
                        pauseButton.setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);
                        controlDispatcher.dispatchSetPlayWhenReady(player, false);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    break;
                // On regaining focus only the buttons and the keep-screen-on flag change; the
                // player's play-when-ready state is not touched here.
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Your app has been granted audio focus again
                    pauseButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
            }
        }
    };


    /**
     * Called on every player state change. Each call refreshes the track buttons, so they follow
     * whatever track info the selector has mapped by then.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 4 = playback ended
        if (playbackState == Player.STATE_ENDED) {
            // playNext either loads the next queue item or stops the player and finishes the
            // activity. The header, lock button and controller are then shown, so a newly started
            // item opens with its controls visible.
            playNext();
            try {
                final RelativeLayout header = findViewById(R.id.rlyHeader);
                header.setVisibility(View.VISIBLE);
                final ImageView lock = findViewById(R.id.imgLock);
                lock.setVisibility(View.VISIBLE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                playerView.showController();

            } catch (Exception e) {
            }
        }

        updateTrackButtons();

    }

    /**
     * A discontinuity with reason 0 also advances the queue through playNext, the same path taken
     * when playback ends.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        if (reason == 0) {
            playNext();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }


    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    /**
     * Clears the static lock so the next player screen opens unlocked. It also sets
     * MainActivity.isBackPressed before finishing, and the interstitial is requested with this
     * activity last.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MainActivity.isBackPressed = true;
        MainAppData.analytics.logEvent("VidPlayerAct_onBack", new Bundle());
        YandexMetrica.reportEvent("VidPlayerAct_onBack");
        isLocked = false;
        finish();
        InterstitialAds.showInterstitial(this, "VidPlayerAct_back");
    }

    /**
     * Wires views and listeners only. The player is built later by initializePlayer from onResume,
     * so player is null throughout this method and every handler set here runs after it exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        controlLayout = (LinearLayout) findViewById(R.id.lin_control);
        shareButton = findViewById(R.id.btnShare);
        LinearLayout llshare = findViewById(R.id.llshare);
        playWhenReady = true;
        MainAppData appHelper = (MainAppData) getApplication();

        // Built once here and reused by every media source this activity creates, both in
        // initializePlayer and on the next, previous and playNext paths.
        dataSourceFactory = new DefaultDataSourceFactory(appHelper, bandwidthMeter, appHelper.createFactory(bandwidthMeter));
        handler = new Handler();
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }


        // The index comes from AppConstants.videoPosition. videos, videoModels and currentVideos all
        // point at the same PlaybackQueue.videos list.
        currentIndex = AppConstants.videoPosition;
        videoModels = PlaybackQueue.videos;
        videos = videoModels;
        currentVideos = videos;

        // Read once. Next, previous and playNext bound the index against this value, so later
        // changes to the list size are not seen.
        // Without a queue it stays 0.
        if (videos != null) {
            playlistSize = videos.size();
        }

        playerView = findViewById(R.id.player_view);
        rotateButton = findViewById(R.id.imgRotate);
        nextButton = playerView.findViewById(R.id.imgNext);
        previousButton = playerView.findViewById(R.id.imgPrevious);
        pauseButton = playerView.findViewById(R.id.imgPause);
        playButton = (ImageView) playerView.findViewById(R.id.imgPlay);
        cropButton = findViewById(R.id.imgCrop);
        unlockButton = findViewById(R.id.imgUnlock);
        lockButton = playerView.findViewById(R.id.imgLock);
        backButton = findViewById(R.id.img_back);
        titleText = findViewById(R.id.tvName);


        audioButton = (ImageView) findViewById(R.id.btnAudio);
        videoButton = (ImageView) findViewById(R.id.btnVideo);
        textButton = (ImageView) findViewById(R.id.btnText);
        controlRoot = findViewById(R.id.llyControlRoot);
        headerLayout = findViewById(R.id.rlyHeader);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();


        // Requests the fixed orientation opposite to the current one. Once it is requested, the
        // sensor only chooses between the two landscape sides, and onConfigurationChanged adjusts
        // the margins.
        rotateButton.setOnClickListener((view) -> {
            try {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                rotateButton.setImageResource(R.drawable.dis_rotate);
            } catch (Exception e) {
            }
        });
        // The screen starts in the playing state. onResume then sets the buttons from the player's
        // actual play-when-ready value.
        playButton.setVisibility(View.GONE);
        volumeIcon = findViewById(R.id.imgVolumeBox);
        ImageView brightnessIcon = findViewById(R.id.imgBrightnessIcon);
        brightnessText = findViewById(R.id.app_video_brightness);

        fastForwardText = findViewById(R.id.tvFastForward);
        fastForwardAllText = findViewById(R.id.tvFastForwardAll);
        fastForwardTargetText = findViewById(R.id.tvFastForwardTarget);
        volumeText = findViewById(R.id.tvAppVolume);
        brightnessBox = findViewById(R.id.llyBrightnessBox);
        fastForwardBox = findViewById(R.id.llyFastForwardBox);
        volumeBox = findViewById(R.id.volumeBox);
        volumeProgress = findViewById(R.id.prg_volume_brightness);
        brightnessProgress = findViewById(R.id.prg_volume_B);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        GestureDetector mGestureDetector;
        mGestureDetector = new GestureDetector(this, new PlayerGestureListener());
        playerView.setClickable(true);


        // If anything here throws, the remaining values keep their defaults: brightness and
        // maxVolume stay 0, and mAudioManager and displayMetrics stay null.
        try {

            AppSettings appSettings = AppSettings.getInstance(this);
            brightness = appSettings.prefs.getFloat("last_brightness", 0.5f);

            mAudioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

            maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
        }


        try {
            int width;
            int height;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = displayMetrics.widthPixels;
            } else {
                height = displayMetrics.heightPixels;
            }
            // With a queue, the title comes from the item at currentIndex. Without one, it comes
            // from the intent URI through getVideoName. An out-of-range index throws here, which
            // leaves the title empty.
            if (videos != null) {
                titleText.setText(videos.get(currentIndex).getStrTitleVideo());
            } else {
                titleText.setText(getVideoName());
            }
        } catch (Exception e) {
        }


        // Pausing goes through controlDispatcher and clears keep-screen-on, so the display may
        // turn off while playback is paused.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                controlDispatcher.dispatchSetPlayWhenReady(player, false);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });

        // Audio focus is requested before playback resumes, and the screen is kept on while
        // playing.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAudioFocus();
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                controlDispatcher.dispatchSetPlayWhenReady(player, true);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            }
        });

        // Every touch goes to the gesture detector first. When the detector handles the event, the
        // player view's own handling of that event is skipped.
        playerView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mGestureDetector.onTouchEvent(event))
                    return true;
                // 处理手势结束
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // End of a drag: the per-gesture baselines are cleared so the next drag
                    // re-reads volume and brightness, and the three overlays are hidden.
                    case MotionEvent.ACTION_UP:
                        try {
                            initialVolume = -1;
                            initialBrightness = -1f;

                            brightnessBox.setVisibility(View.GONE);
                            volumeBox.setVisibility(View.GONE);
                            fastForwardBox.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                        break;

                }
                // Returning false lets the player view's own touch handling run for events the
                // detector did not claim.
                return false;
            }
        });

        // With background play enabled, opening this screen takes the service out of the
        // foreground and cancels the notification with the service's id. Both the service and its
        // notification manager must exist for this to happen.
        if (AppSettings.getInstance(this).isBackgroundPlayEnabled()) {
            VideoService videoService = MainAppData.appHelper.videoService;
            if (videoService != null && videoService.notificationManager != null) {
                videoService.stopForeground(true);
                NotificationManagerCompat notificationManager = videoService.notificationManager;
                int notificationId = videoService.notificationId;
                notificationManager.cancel(notificationId);
            }
        }


        // The index is advanced before the bound is checked. Example with playlistSize 3 at index
        // 2: the index becomes 3, fails the 3 < 3 test, is set back to 2, and the next button
        // stays disabled until previous enables it again.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAudioFocus();
                isLocked = false;

                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);

                currentIndex = currentIndex + 1;
                try {
                    if (currentIndex < playlistSize) {
                        player.stop();
                        try {
                            currentFile = new File(PlaybackQueue.videos.get(currentIndex).getStrPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // When this starts a storage permission request, no source is prepared
                        // now. onRequestPermissionsResult rebuilds the player afterwards, and that
                        // rebuild loads the item at currentIndex.
                        if (!Util.maybeRequestReadExternalStoragePermission(VideoPlayerActivity.this, Uri.fromFile(currentFile))) {
                            MediaSource mediaSource = new ProgressiveMediaSource.Factory(
                                    dataSourceFactory, new DefaultExtractorsFactory())
                                    .createMediaSource(MediaItem.fromUri(Uri.fromFile(currentFile)));
                            boolean haveResumePosition = resumeWindow != -1;
                            if (haveResumePosition) {
                                player.seekTo(resumeWindow, resumePosition);
                            }
                            player.prepare(mediaSource, !haveResumePosition, false);
                        }
                        playerView.setPlayer(player);
                        titleText.setText(currentVideos.get(currentIndex).getStrTitleVideo());
                        player.addListener(VideoPlayerActivity.this);
                        player.setPlayWhenReady(true);
                        player.seekTo(currentIndex);
                    } else {
                        currentIndex = playlistSize - 1;
                        nextButton.setEnabled(false);
                    }
                } catch (Exception e) {
                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAudioFocus();
                isLocked = false;
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);

                nextButton.setEnabled(true);
                // Stepping back from index 0 gives -1, which is clamped to 0 and replays the first
                // item from its start. Any other index loads the previous item the same way the
                // next button loads the following one.
                currentIndex = currentIndex - 1;
                try {
                    if (currentIndex < 0) {
                        player.stop();
                        currentIndex = 0;

                        try {
                            currentFile = new File(PlaybackQueue.videos.get(0).getStrPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (!Util.maybeRequestReadExternalStoragePermission(VideoPlayerActivity.this, Uri.fromFile(currentFile))) {
                            MediaSource mediaSource = new ProgressiveMediaSource.Factory(
                                    dataSourceFactory, new DefaultExtractorsFactory())
                                    .createMediaSource(MediaItem.fromUri(Uri.fromFile(currentFile)));
                            boolean haveResumePosition = resumeWindow != -1;
                            if (haveResumePosition) {
                                player.seekTo(resumeWindow, resumePosition);
                            }
                            player.prepare(mediaSource, !haveResumePosition, false);
                        }
                        playerView.setPlayer(player);
                        titleText.setText(PlaybackQueue.videos.get(0).getStrTitleVideo());
                        player.addListener(VideoPlayerActivity.this);
                        player.setPlayWhenReady(true);
                        player.seekTo(currentIndex);
                    } else {
                        player.stop();
                        try {
                            currentFile = new File(PlaybackQueue.videos.get(currentIndex).getStrPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (!Util.maybeRequestReadExternalStoragePermission(VideoPlayerActivity.this, Uri.fromFile(currentFile))) {
                            MediaSource mediaSource = new ProgressiveMediaSource.Factory(
                                    dataSourceFactory, new DefaultExtractorsFactory())
                                    .createMediaSource(MediaItem.fromUri(Uri.fromFile(currentFile)));
                            boolean haveResumePosition = resumeWindow != -1;
                            if (haveResumePosition) {
                                player.seekTo(resumeWindow, resumePosition);
                            }
                            player.prepare(mediaSource, !haveResumePosition, false);
                        }
                        playerView.setPlayer(player);
                        titleText.setText(currentVideos.get(currentIndex).getStrTitleVideo());
                        player.addListener(VideoPlayerActivity.this);
                        player.setPlayWhenReady(true);
                        player.seekTo(currentIndex);
                    }
                } catch (Exception e) {
                }
            }
        });
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the resize mode: fit (0) -> fill (3) -> zoom (4) -> fit
                if (resizeMode == 0) {
                    playerView.setResizeMode(3);
                    resizeMode = 3;
                } else if (resizeMode == 3) {
                    playerView.setResizeMode(4);
                    resizeMode = 4;
                } else if (resizeMode == 4) {
                    playerView.setResizeMode(0);
                    resizeMode = 0;
                }
            }
        });
        // Locking hides the header controls and switches the controller off entirely, so taps no
        // longer bring it back. isLocked is set before the controller is switched off, so any
        // visibility callback that hiding triggers already sees the lock and lets root touches
        // toggle the unlock button.
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLocked = true;
                backButton.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                rotateButton.setVisibility(View.GONE);
                unlockButton.setVisibility(View.VISIBLE);
                controlRoot.setVisibility(View.GONE);
                playerView.setUseController(false);
            }
        });
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButton.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                rotateButton.setVisibility(View.VISIBLE);
                controlRoot.setVisibility(View.VISIBLE);
                unlockButton.setVisibility(View.GONE);
                lockButton.setVisibility(View.VISIBLE);
                playerView.setUseController(true);
                playerView.showController();
                isLocked = false;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        this.shareButton.setOnClickListener(new ShareVideoClickListener(this));
        MainAppData.analytics.logEvent("VidPlayerAct_onCreate", new Bundle());
        YandexMetrica.reportEvent("VidPlayerAct_onCreate");
    }

    /**
     * Switches to the new intent. The old player is released, which saves its position; the resume
     * fields are reset to -1 and the unset marker releasePlayer uses; and setIntent makes the next
     * initializePlayer read the new extras and URI.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        releasePlayer();
        playWhenReady = true;
        resumeWindow = -1;
        resumePosition = -9223372036854775807L;
        setIntent(intent);
    }

    /**
     * initializePlayer builds a player only when none exists, so returning from onPause reuses the
     * paused player and only applies a pending saved point. OpenAdsManager.isShowingAd is set to
     * false here and back to true in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainAppData.analytics.logEvent("VidPlayerAct_onResume", new Bundle());
        YandexMetrica.reportEvent("VidPlayerAct_onResume");
        requestAudioFocus();
        OpenAdsManager.isShowingAd=false;
        if (playerView != null || player != null) {
            initializePlayer();
            // The buttons follow player.getPlayWhenReady(), the value saveState stores as savedPlayWhenReady.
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
     * Mirrors the controller's visibility onto the header, back button, title, audio button and
     * rotate button, and hides the system bars in immersive mode while the header is gone.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onVisibilityChange(int visibility) {
        headerLayout.setVisibility(visibility);
        backButton.setVisibility(visibility);
        titleText.setVisibility(visibility);
        audioButton.setVisibility(visibility);
        rotateButton.setVisibility(visibility);
        if (headerLayout.getVisibility() == View.GONE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        // While locked, a touch listener on the root view toggles the unlock button on each
        // ACTION_DOWN. It uses the status-bar-only mode while the button shows and full immersive
        // mode while it is hidden, and it returns false so the touch is passed on.
        if (isLocked) {
            RelativeLayout rlyRoot = findViewById(R.id.llyRoot);
            rlyRoot.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if (unlockButton.getVisibility() == View.GONE) {
                            unlockButton.setVisibility(View.VISIBLE);
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        } else if (unlockButton.getVisibility() == View.VISIBLE) {
                            unlockButton.setVisibility(View.GONE);
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
                        }
                    }
                    return false;
                }
            });
        } else {
            unlockButton.setVisibility(View.GONE);
        }
    }


    /**
     * Sets play-when-ready to false on the live player, so saveState and onResume see it paused.
     * The player is kept here, not released.
     */
    @Override
    public void onPause() {
        super.onPause();
        OpenAdsManager.isShowingAd=true;
        MainAppData.analytics.logEvent("VidPlayerAct_onPause", new Bundle());
        YandexMetrica.reportEvent("VidPlayerAct_onPause");
        if (playerView != null && player != null) {
            player.setPlayWhenReady(false);
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Releasing through releasePlayer saves the position first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MainAppData.analytics.logEvent("VidPlayerAct_onDestroy", new Bundle());
        YandexMetrica.reportEvent("VidPlayerAct_onDestroy");
        releasePlayer();
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);

    }

    /**
     * Builds the player once per release cycle; while player is non-null, only the saved point is
     * applied. It is called from onResume and after a storage permission is granted, and it
     * returns true on every path that ends normally.
     */
    public boolean initializePlayer() {
        Intent intent = getIntent();
        if (player == null) {
            // The window brightness is restored from the saved preference before the player
            // exists.
            windowParams = getWindow().getAttributes();
            windowParams.screenBrightness = brightness;
            getWindow().setAttributes(windowParams);
            playerView.setShowShuffleButton(false);
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
            // The helper shares this selector and factory, so the dialogs opened from onClick act
            // on this player's track selection.
            trackSelectionHelper = new TrackSelectionHelper(trackSelector, trackSelectionFactory);
            eventLogger = new EventLogger(trackSelector);

            // The DRM scheme extra is optional. If the DRM scheme is unsupported, the player is
            // built without it.
            UUID drmSchemeUuid = intent.hasExtra("drm_scheme_uuid")
                    ? UUID.fromString(intent.getStringExtra("drm_scheme_uuid")) : null;
            DrmSessionManager drmSessionManager = null;
            if (drmSchemeUuid != null) {
                try {
                    drmSessionManager = buildDrmSessionManager(drmSchemeUuid,
                            intent.getStringExtra("drm_license_url"),
                            intent.getStringArrayExtra("drm_key_request_properties"));
                } catch (UnsupportedDrmException e) {
                }
            }

            // Extension renderers are preferred over the platform ones when they are available.
            player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)
                    .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER))
                    .setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
            playerView.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);

            player.addListener(this);
            player.addAnalyticsListener(eventLogger);
            player.addVideoListener(this);
            try {
                // With no queue or an out-of-range index, the exception is printed and currentFile
                // keeps its old value. On the first build that value is null, which selects the
                // intent URI below.
                currentFile = new File(PlaybackQueue.videos.get(currentIndex).getStrPath());
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The file is prepared only when no permission is requested. Otherwise the player is left
            // without a source.
            // Without a queue, the intent's data URI is played instead.
            Uri uri = currentFile != null ? Uri.fromFile(currentFile) : intent.getData();
            if (!Util.maybeRequestReadExternalStoragePermission(this, uri)) {
                MediaSource mediaSource = new ProgressiveMediaSource.Factory(
                        dataSourceFactory, new DefaultExtractorsFactory())
                        .setDrmSessionManager(drmSessionManager)
                        .createMediaSource(MediaItem.fromUri(uri));
                // Example: after releasePlayer stored window 0 at 42000 ms, the player seeks there
                // first, and prepare keeps that position because resetPosition is false.
                boolean haveResumePosition = resumeWindow != -1;
                if (haveResumePosition) {
                    player.seekTo(resumeWindow, resumePosition);
                }
                player.prepare(mediaSource, !haveResumePosition, false);
                // Track info may not be mapped yet at this point. onPlayerStateChanged calls this
                // again as the player's state changes.
                updateTrackButtons();
            }
            // 4 = playback ended
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                finish();
            }
        }

        // savedWindow is -1 until saveState runs, and the saved point is used once, so a later
        // resume does not jump back to a stale position.
        if (savedWindow != -1) {
            player.seekTo(savedWindow, savedPosition);
            savedWindow = -1;
        }
        return true;
    }


    /**
     * saveState runs first, while the player can still report its position. The resume fields then
     * copy the window and position for the next prepare, and trackSelector is dropped together
     * with the player.
     */
    public void releasePlayer() {
        if (player != null) {
            saveState();
            resumeWindow = player.getCurrentWindowIndex();
            // For a window that can't seek, the position is stored as the unset marker; otherwise it
            // is kept at 0 or above.
            resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                    : -9223372036854775807L;
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Stores play-when-ready, window index and content position, with the position clamped to 0 or
     * above. releasePlayer and onSaveInstanceState call it, and it does nothing when there is no
     * player.
     */
    public final void saveState() {
        if (player != null) {
            savedPlayWhenReady = player.getPlayWhenReady();
            savedWindow = player.getCurrentWindowIndex();
            savedPosition = Math.max(0, player.getContentPosition());
        }
    }

    // Activity input
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // See whether the player view wants to handle media or DPAD keys events.
        playerView.showController();
        // The activity handles the key first. The player view's dispatchMediaKeyEvent gets it only
        // when the activity did not.
        return super.dispatchKeyEvent(event) || playerView.dispatchMediaKeyEvent(event);
    }

    // Internal methods
    public final String getVideoName() {
        // file URIs give the last path segment, and content URIs give the provider's display-name
        // column. Any other scheme, a null URI or an exception returns the empty initial value.
        String result = "";
        Uri uri = null;
        try {
            uri = getIntent().getData();
            String scheme = uri.getScheme();
            if (scheme.equals("file")) {
                result = uri.getLastPathSegment();
            } else if (scheme.equals("content")) {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {

        }

        return result;
    }


    /**
     * Converts milliseconds to mm:ss, or to hh:mm:ss from one hour up. For example, 3725000 gives
     * 01:02:05 and 65000 gives 01:05. The value is narrowed to int first, so only times up to
     * Integer.MAX_VALUE ms, about 24 days, format as expected.
     */
    public final String formatTime(long time) {
        int totalSeconds = (int) time;
        int seconds = totalSeconds / 1000 % 60;
        int minutes = totalSeconds / 60000 % 60;
        int hours = totalSeconds / 3600000;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Moves to the next queue item if there is one, otherwise stops and finishes. Example with
     * playlistSize 3: at index 1 it loads index 2, and at index 2 the test 3 < 3 fails and the
     * activity closes. Without a player it does nothing, and any exception ends it without a
     * message.
     */
    public final void playNext() {
        if (player == null) {
            return;
        }
        try {

            if (currentIndex + 1 < playlistSize) {
                currentIndex = currentIndex + 1;
                try {
                    currentFile = new File(PlaybackQueue.videos.get(currentIndex).getStrPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!Util.maybeRequestReadExternalStoragePermission(VideoPlayerActivity.this, Uri.fromFile(currentFile))) {
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(
                            dataSourceFactory, new DefaultExtractorsFactory())
                            .createMediaSource(MediaItem.fromUri(Uri.fromFile(currentFile)));
                    boolean haveResumePosition = resumeWindow != -1;
                    if (haveResumePosition) {
                        player.seekTo(resumeWindow, resumePosition);
                    }
                    player.prepare(mediaSource, !haveResumePosition, false);
                }
                playerView.setPlayer(player);
                titleText.setText(currentVideos.get(currentIndex).getStrTitleVideo());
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
     * Only the first result is checked, and an empty array is ignored. A grant rebuilds the player
     * so that initializePlayer prepares the source it skipped earlier; a denial shows a toast and
     * closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            releasePlayer();
            initializePlayer();
        } else {
            Toast.makeText(getApplicationContext(), "Permission to access storage was denied", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Writes the saveState values under auto_play, window and position. saveState only updates
     * them while a player exists; without one, the values last saved are written.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState();
        outState.putBoolean("auto_play", savedPlayWhenReady);
        outState.putInt("window", savedWindow);
        outState.putLong("position", savedPosition);
    }
}
