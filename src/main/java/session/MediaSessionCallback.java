/*
 * Maps media-session transport commands to fixed action strings passed to
 * MainAppData.appHelper.popupPlayer.handleAction. Play, pause, next, previous and stop each send
 * one string, so any route that reaches the session drives the popup player the same way.
 */
package session;

import android.support.v4.media.session.MediaSessionCompat;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.VideoService;

/**
 * Transport controls of VideoService's media session (headset, Bluetooth, lock screen): each one
 * becomes the popup player's action of the same meaning.
 */
public class MediaSessionCallback extends MediaSessionCompat.Callback {
    public final VideoService service;

    public MediaSessionCallback(VideoService service) {
        this.service = service;
    }

    public final void send(String action) {
        // With no appHelper or no popup player, the command is dropped without error.
        if (MainAppData.appHelper != null && MainAppData.appHelper.popupPlayer != null) {
            MainAppData.appHelper.popupPlayer.handleAction(action);
        }
    }

    @Override
    public void onPlay() {
        send("com.demo.VP_VideoLoader.playerplay");
    }

    @Override
    public void onPause() {
        send("com.demo.VP_VideoLoader.playerpause");
    }

    @Override
    public void onSkipToNext() {
        send("com.zenlavex.allformatvideoplayer.hdmediaplayer.next");
    }

    @Override
    public void onSkipToPrevious() {
        send("com.zenlavex.allformatvideoplayer.hdmediaplayer.previous");
    }

    @Override
    public void onStop() {
        send("com.zenlavex.allformatvideoplayer.hdmediaplayer.close");
    }
}
