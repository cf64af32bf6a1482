/*
 * Runs the floating popup video window. showPopup inflates an overlay layout, wires its close,
 * resize, full-screen and play/pause buttons to small listener classes, adds it through
 * WindowManager and starts VideoService. Button presses and audio-focus changes all go through
 * handleAction, which moves MainAppData.appHelper.currentVideo through appHelper.playlist, flips
 * the shared play/pause drawable or tears the window down, and otherwise refreshes the service's
 * foreground notification. The window size cycles through three presets tracked in sizeMode. A
 * popup exists only while popupView is non-null, and dismiss and removePopupView clear it so a
 * later showPopup(true) can rebuild it.
 */
package config;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import androidx.core.app.NotificationManagerCompat;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.VideoService;

import drawable.PlayPauseDrawable;
import settings.AppSettings;

/**
 * Handles popup mode
 */
@SuppressLint("WrongConstant")
public class PopupPlayerController implements AudioManager.OnAudioFocusChangeListener {

  public PlayerView playerView;
  public FrameLayout popupView;
  public Context context;
  public WindowManager windowManager;
  public WindowManager.LayoutParams layoutParams;
  public View controlContainer;
  public ImageView closeButton;
  public ImageView resizeButton;
  public ImageButton playPauseButton;
  /**
   * One drawable instance outlives each popup window; its paused flag is the state that
   * togglepause reads to decide which icon to show next.
   */
  public PlayPauseDrawable playPauseDrawable = new PlayPauseDrawable();
  public AudioManager audioManager;
  public AppSettings appSettings;
  /**
   * Set to the current time in milliseconds by togglepause; HideControlsTask hides the controls
   * once more than 4000 ms have passed since then.
   */
  public long lastTouchTime;
  /**
   * Initialized with the field, so it is already non-null when the constructor body registers the
   * receiver.
   */
  public IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
  public RelativeLayout controlTop;
  /**
   * The video the popup last adopted; showPopup compares its path with the app-wide current video
   * to detect a switch.
   */
  public VideoModel currentVideo = new VideoModel();

  /**
   * Scans the whole playlist for paths equal to the app-wide current video's path and keeps the
   * last match. It returns -1 for an empty playlist and 0 when nothing matches; for example, paths
   * a, b, a with current a give 2.
   */
  public int getCurrentIndex() {
    if (MainAppData.appHelper.playlist.size() == 0) {
      return -1;
    } else {
      int currentIndex = 0;
      for(int i = 0; i < MainAppData.appHelper.playlist.size(); i++){
        if (MainAppData.appHelper.currentVideo.getStrPath().equals(MainAppData.appHelper.playlist.get(i).getStrPath())){
          currentIndex = i;
        }
      }
      return currentIndex;
    }
  }

  /**
   * Wraps past the end to 0. With an empty playlist getCurrentIndex gives -1, so this yields 0;
   * with size 3 and current 2, 3 wraps to 0.
   */
  public final int getNextIndex() {
    int index = getCurrentIndex() + 1;
    if (index >= MainAppData.appHelper.playlist.size()){
      index = 0;
    }
    return index;
  }

  /**
   * Returns null for an empty playlist; the range check then guards getNextIndex, which is called
   * up to three times and rescans the playlist on each call.
   */
  public final VideoModel getNextVideo() {
    if (MainAppData.appHelper.playlist.size() == 0) {
      return null;
    }
    if (getNextIndex() <= -1 || getNextIndex() >= MainAppData.appHelper.playlist.size()) {
      return null;
    }
    return MainAppData.appHelper.playlist.get(getNextIndex());
  }

  /**
   * Chosen in showPopup before the first updateLayoutParams call, which copies it into every new
   * LayoutParams.
   */
  public int windowType;
  /**
   * Selects the preset that updateLayoutParams builds next, cycling 1, 2, 3; starting at 2 makes
   * the first popup use the middle preset.
   */
  public int sizeMode = 2;

  /**
   * Dispatches on the action string. Null does nothing, and an unrecognised string skips every
   * branch but still reaches the notification refresh at the end. Next and previous wrap around
   * the playlist ends, replace MainAppData.appHelper.currentVideo, and call showPopup(false) to
   * sync the popup's own video without creating a window.
   */
  public void handleAction(String action) {
    if (action != null) {
      if (action.equals("com.zenlavex.allformatvideoplayer.hdmediaplayer.next")) {
        if (getNextVideo() != null) {
          // getNextVideo is evaluated again here, so the playlist must not change between the
          // check and this call.
          MainAppData.appHelper.currentVideo = getNextVideo();
          showPopup(false);
        }
      } else if (action.equals("com.zenlavex.allformatvideoplayer.hdmediaplayer.previous")) {
        // Moving back from the first entry wraps to the last: size 3 with current 0 gives -1, then
        // 2.
        int index = getCurrentIndex() - 1;
        if (index < 0) {
          index = MainAppData.appHelper.playlist.size() - 1;
        }
        VideoModel previous;
        // An empty playlist gives index -1 - 1 = -2, which wraps to size - 1 = -1, so previous
        // stays null and nothing changes.
        if (MainAppData.appHelper.playlist.size() == 0) {
          previous = null;
        } else if (index == -1) {
          previous = null;

        } else {
          previous = MainAppData.appHelper.playlist.get(index);
        }
        if (previous != null) {
          MainAppData.appHelper.currentVideo = previous;
          showPopup(false);
        }
      } else if (action.equals("com.zenlavex.allformatvideoplayer.hdmediaplayer.togglepause")) {
        // Regains audio focus before toggling and resets the auto-hide timer; the icon flips only
        // while a popup window exists.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        lastTouchTime = System.currentTimeMillis();
        if (popupView != null) {
          if (playPauseDrawable.paused) {
            playPauseDrawable.showPlaying(false);
          } else {
            playPauseDrawable.showPaused(false);
          }
        }
      } else if (action.equals("com.zenlavex.allformatvideoplayer.hdmediaplayer.close")) {
        // The foreground state is stopped and the notification cancelled only when the service and
        // its notification manager exist. Returning early skips the refresh below, so the
        // notification is not posted again.
        VideoService service = MainAppData.appHelper.videoService;
        if (service != null && service.notificationManager != null) {
          service.stopForeground(true);
          NotificationManagerCompat notificationManager = service.notificationManager;
          int notificationId = service.notificationId;
          notificationManager.cancel(notificationId);
        }
        dismiss();
        return;
      } else if (action.equals("com.demo.VP_VideoLoader.playerpause")) {
        playPauseDrawable.showPaused(false);
      } else if (action.equals("com.demo.VP_VideoLoader.playerplay")) {
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        playPauseDrawable.showPlaying(false);
      }
      // Every non-null action except close ends here, rebuilding the foreground notification so it
      // follows the new video or play state; buildNotification is called once for the check and
      // once more for posting.
      VideoService service = MainAppData.appHelper.videoService;
      if (service != null && service.buildNotification() != null) {
        service.startForeground(service.notificationId, service.buildNotification());
      }
    }
  }

  /**
   * Does nothing unless audio focus is granted. It first syncs currentVideo with the app-wide
   * current video, then builds and adds the overlay window only when create is true.
   */
  public void showPopup(boolean create) {
    if (this.audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      // Uses contains, not equals, so a stored path that contains the app-wide path counts as the
      // same video; with no app-wide video, a fixed string is compared instead.
      if (!currentVideo.getStrPath().contains(MainAppData.appHelper.currentVideo != null ? MainAppData.appHelper.currentVideo.getStrPath() : "77777777777")) {
        if (MainAppData.appHelper.currentVideo != null) {
          currentVideo = MainAppData.appHelper.currentVideo;
        }
        boolean shouldResetIndex = MainAppData.appHelper.isFirstRun;
        // A newly adopted video starts with the paused icon.
        playPauseDrawable.showPaused(true);
      }
      // Overlay permission is checked only from API 23, where Settings.canDrawOverlays exists.
      // Requiring popupView to be null keeps a second window from being added.
      if (create && popupView == null && (Build.VERSION.SDK_INT <= 22 || Settings.canDrawOverlays(this.context))) {
        removePopupView();
        final View view;
        popupView = new PopupFrame(this, context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.activity_popup_video, popupView);
        playerView = view.findViewById(R.id.player_view);
        playerView.setPlayer(null);
        controlContainer = view.findViewById(R.id.layout_all_control_container);
        controlTop = view.findViewById(R.id.layout_control_top);
        (view.findViewById(R.id.btnFullScreenMode)).setOnClickListener(new FullScreenClickListener(this));
        closeButton = view.findViewById(R.id.closePopup);
        resizeButton = view.findViewById(R.id.btnScreenResize);
        playPauseButton = view.findViewById(R.id.btnPauPlay);
        closeButton.setOnClickListener(new CloseClickListener(this));
        resizeButton.setOnClickListener(new ResizeClickListener(this));
        playPauseButton.setImageDrawable(playPauseDrawable);
        playPauseDrawable.showPlaying(false);
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // From API 26, overlay windows must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // layoutParams must exist before addView; with TOP|START gravity, 0,0 places the window at
        // the top-left corner.
        updateLayoutParams(0, 0);
        windowManager.addView(popupView, layoutParams);
        // The service posts the media notification and relays its actions back to handleAction.
        context.startService(new Intent(context, VideoService.class));
        popupView.setVisibility(View.GONE);
        controlContainer.setOnTouchListener(new PopupTouchListener(this));
        // Starts the self-rescheduling hide check half a second after the window is built.
        controlContainer.postDelayed(new HideControlsTask(this), 500);
        if (popupView != null) {
          popupView.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * Detaches the player and drops the view reference before removing the window, so a later
   * showPopup(true) inflates a fresh player view.
   */
  public void dismiss() {
    if (playerView != null) {
      playerView.setPlayer(null);
      playerView = null;
    }
    removePopupView();
  }

  /**
   * Does nothing unless a window was added; clearing popupView is what isPopupShowing and
   * showPopup read as no popup.
   */
  public final void removePopupView() {
    if (windowManager != null && this.popupView != null) {
      windowManager.removeView(popupView);
      popupView = null;
    }
  }

  /**
   * Replaces layoutParams with a new translucent, non-focusable window of one preset size at x, y;
   * callers must still hand it to WindowManager, as showPopup and ResizeClickListener do.
   */
  public final void updateLayoutParams(int x, int y) {
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    int windowSize = metrics.widthPixels;
    // The base length is the screen width in portrait and the height in landscape, and both window
    // dimensions are derived from it.
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      windowSize = Resources.getSystem().getDisplayMetrics().heightPixels;
    }
    // Each branch builds one preset and advances sizeMode, so every call applies the current
    // preset and picks the next one. With a base of 1080, mode 1 gives 540 by 360.
    if (sizeMode == 1) {
      sizeMode = 2;
      layoutParams = new WindowManager.LayoutParams(
          windowSize / 2, windowSize / 3,
          windowType,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

      layoutParams.gravity = Gravity.TOP | Gravity.START;
      layoutParams.x = x;
      layoutParams.y = y;
    } else if (sizeMode == 2) {
      sizeMode = 3;
      layoutParams = new WindowManager.LayoutParams(
          (int) (windowSize / 1.6), (int) (windowSize / 2.4000000000000004),
          windowType,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

      layoutParams.gravity = Gravity.TOP | Gravity.START;
      layoutParams.x = x;
      layoutParams.y = y;
    } else if (sizeMode == 3) {
      sizeMode = 1;
      layoutParams = new WindowManager.LayoutParams(
          (int) (windowSize / 1.3), (int) (windowSize / 1.9500000000000002),
          windowType,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

      layoutParams.gravity = Gravity.TOP | Gravity.START;
      layoutParams.x = x;
      layoutParams.y = y;
    }
  }

  /** Pause from the service (noisy output, transient focus loss). */
  public void pauseMediaPlayer() {
    handleAction("com.demo.VP_VideoLoader.playerpause");
  }

  /** Play again after focus came back; a ducked player gets its full volume back. */
  public void resumeMediaPlayer() {
    // instanceof is false for a null player, so this also covers a view with no player attached.
    if (playerView != null && playerView.getPlayer() instanceof SimpleExoPlayer) {
      ((SimpleExoPlayer) playerView.getPlayer()).setVolume(1f);
    }
    handleAction("com.demo.VP_VideoLoader.playerplay");
  }

  /** Another app briefly needs the sound: the popup's player plays on, quieter. */
  public void ducking() {
    if (playerView != null && playerView.getPlayer() instanceof SimpleExoPlayer) {
      ((SimpleExoPlayer) playerView.getPlayer()).setVolume(0.2f);
    }
  }

  /**
   * Only a permanent loss acts: focus is given up and the pause action runs, which also refreshes
   * the notification; gains and transient losses leave the state unchanged.
   */
  @Override
  public void onAudioFocusChange(int focusChange) {
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_GAIN:
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
        audioManager.abandonAudioFocus(this);
        handleAction("com.demo.VP_VideoLoader.playerpause");
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        break;
    }
  }

  /**
   * Stores the context, settings and audio manager that every later call uses, and registers a
   * receiver for the audio-becoming-noisy broadcast on the given context.
   */
  public PopupPlayerController(Context context) {
    BroadcastReceiver myNoisyAudioStreamReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
          // audio becoming noisy triggers no action
        }
      }
    };
    this.context = context;
    this.appSettings = AppSettings.getInstance(context);
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    context.registerReceiver(myNoisyAudioStreamReceiver, noisyFilter);
  }
}
