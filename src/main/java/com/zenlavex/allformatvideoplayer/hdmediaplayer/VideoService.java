/*
 * Runs as a bound and started service. onCreate builds the media session and notification channel,
 * registers a receiver that pauses on noisy audio and publishes the service in
 * MainAppData.appHelper.videoService until onDestroy clears it. Each start command passes an
 * action to popupPlayer.handleAction. Before that, the service moves to the foreground with the
 * current-video notification when one exists and notifications are enabled. The notification's
 * four buttons are service PendingIntents holding action strings, so a tap comes back through
 * onStartCommand. Audio-focus changes resume, pause or duck the same player.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.VideoPlayerActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import settings.AppSettings;
import mediacontrol.MediaButtonReceiver;

import session.MediaSessionCallback;

/**
 * Service that owns the media session and audio-focus handling and forwards playback commands to
 * MainAppData.appHelper.popupPlayer. It runs in the foreground only while its notification is shown.
 */
public class VideoService extends Service implements AudioManager.OnAudioFocusChangeListener {
    public VideoModel videoModel = new VideoModel();
    public IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Notification timestamp, fixed on the first build so rebuilt notifications keep the same
     * value; 0 means it has not been set yet.
     */
    public long lastTimestamp = 0;
    public AudioManager audioManager;
    public MediaSessionCompat mediaSession;
    public int notificationId;
    public NotificationManagerCompat notificationManager;
    /**
     * Pauses playback when audio is about to become noisy, for example when headphones are
     * unplugged; it is registered in onCreate and unregistered in onDestroy.
     */
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null &&
                    intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                MainAppData.appHelper.popupPlayer.pauseMediaPlayer();
            }
        }
    };

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind when clients bind again after all of
        // them have unbound.
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new LocalBinder, which has no methods; the service instance itself
        // is published through MainAppData.appHelper.videoService in onCreate.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The id is fixed, so each startForeground call replaces the one notification instead of
        // adding another.
        notificationId = 101;
        ComponentName componentName = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(componentName);
        // Media button presses go as broadcasts to MediaButtonReceiver; Android 12 and up require
        // a mutability flag such as FLAG_IMMUTABLE on PendingIntents.
        PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE);
        mediaSession = new MediaSessionCompat(this, "Music Player");
        MediaSessionCallback mediaSessionCallback = new MediaSessionCallback(this);
        mediaSession.setCallback(mediaSessionCallback);
        mediaSession.setFlags(3);
        mediaSession.setMediaButtonReceiver(mediaPendingIntent);
        mediaSession.setActive(true);

        notificationManager = NotificationManagerCompat.from(this);
        MainAppData.appHelper.videoService = this;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id "id" must match the one the NotificationCompat.Builder uses in
            // buildNotification; low importance means the notification makes no sound.
            NotificationChannel notificationChannel = new NotificationChannel("id", "Music Player Background Service", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableVibration(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }
        registerReceiver(noisyReceiver, noisyFilter);
    }


    @Override
    public void onDestroy() {
        mediaSession.release();
        unregisterReceiver(noisyReceiver);
        MainAppData.appHelper.videoService = null;
        // Clearing appHelper.videoService here means other code must null-check it after the service is
        // gone.
        stopForeground(true);
        // Focus is given up only if onCreate got the AudioManager.
        if (audioManager != null)
            audioManager.abandonAudioFocus(this);
        super.onDestroy();
    }


    @Override
    public void onAudioFocusChange(int i) {
        // Permanent loss gives focus up and pauses through handleAction. Transient loss only
        // pauses, so a later GAIN can resume. Duck lowers volume instead of stopping.
        switch (i) {
            case AudioManager.AUDIOFOCUS_GAIN:

                MainAppData.appHelper.popupPlayer.resumeMediaPlayer();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                audioManager.abandonAudioFocus(this);
                MainAppData.appHelper.popupPlayer.handleAction("com.demo.VP_VideoLoader.playerpause");

                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                MainAppData.appHelper.popupPlayer.pauseMediaPlayer();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                MainAppData.appHelper.popupPlayer.ducking();
                break;
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service goes to the foreground only when buildNotification returns a notification,
        // which needs a current video, and the user setting allows it; otherwise it stays an
        // ordinary started service.
        if (buildNotification() != null && AppSettings.getInstance(this).isNotificationEnabled())
            startForeground(notificationId, buildNotification());
        String command = intent.getAction();
        // Bluetooth-triggered starts carry the real command in the "command" extra. Every other
        // action, including a null one, goes to handleAction unchanged.
        if (
                command != null
                        &&
                        command.equals("com.zenlavex.allformatvideoplayer.hdmediaplayer.video_service_blutooth")
                        && intent.getExtras() != null
                        )
            command = intent.getExtras().getString("command");
        MainAppData.appHelper.popupPlayer.handleAction(command);
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until a new start command arrives.
        return START_NOT_STICKY;
    }

    public Notification buildNotification() {
        // With no current video this returns null, and onStartCommand then skips startForeground.
        if (MainAppData.appHelper.currentVideo == null) {
            return null;
        } else {
            VideoModel audio = MainAppData.appHelper.currentVideo;
            String title = audio.getStrPath();
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            // Tapping the notification opens VideoPlayerActivity; FLAG_UPDATE_CURRENT replaces the
            // extras of a matching PendingIntent that already exists.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            if (lastTimestamp == 0) {
                lastTimestamp = System.currentTimeMillis();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "id")
                    .setSmallIcon(R.drawable.name_img)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.music_img))
                    .setContentIntent(contentIntent)
                    .setContentTitle(audio.getStrTitleVideo())
                    .setContentText(title)
                    .setWhen(lastTimestamp)
                    .addAction(R.drawable.sjip_prev_img, "", createActionIntent("com.zenlavex.allformatvideoplayer.hdmediaplayer.previous"))
                    .addAction(R.drawable.ic_play_vid, "", createActionIntent("com.zenlavex.allformatvideoplayer.hdmediaplayer.togglepause"))
                    .addAction(R.drawable.skip_icon, "", createActionIntent("com.zenlavex.allformatvideoplayer.hdmediaplayer.next"))
                    .addAction(R.drawable.delete_ci_img, "", createActionIntent("com.zenlavex.allformatvideoplayer.hdmediaplayer.close"));
            // The fixed timestamp is still set above, but it is hidden here.
            notificationBuilder.setShowWhen(false);
            notificationBuilder.setVisibility(1);
            return notificationBuilder.build();
        }
    }

    /**
     * All four action intents use request code 0 but differ in their action string, so Intent
     * equality keeps them as separate PendingIntents, each delivered to this service's
     * onStartCommand.
     */
    public final PendingIntent createActionIntent(String str) {
        ComponentName componentName = new ComponentName(this, VideoService.class);
        Intent intent = new Intent(str);
        intent.setComponent(componentName);
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public class LocalBinder extends Binder {
    }
}
