/*
 * The broadcast is filtered to media-button intents. The key code is mapped to one of five command
 * strings, which is forwarded to VideoService with startService; the service decides what each
 * command does. Keys outside the mapped set return without reaching the service.
 */
package mediacontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.VideoService;

/**
 * Media buttons (headset, Bluetooth): the key press is handed to VideoService as the
 * "video_service_blutooth" action with the player command in the "command" extra.
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the press is forwarded; the matching key release is ignored, so one press sends one
        // command.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        String command;
        switch (event.getKeyCode()) {
            // The headset hook and the play/pause key share the toggle command.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                command = "com.zenlavex.allformatvideoplayer.hdmediaplayer.togglepause";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                command = "com.zenlavex.allformatvideoplayer.hdmediaplayer.next";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                command = "com.zenlavex.allformatvideoplayer.hdmediaplayer.previous";
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                command = "com.demo.VP_VideoLoader.playerpause";
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                command = "com.demo.VP_VideoLoader.playerplay";
                break;
            default:
                return;
        }
        // An explicit intent to VideoService. Every key is sent with the same fixed action, and
        // only the command extra differs.
        Intent serviceIntent = new Intent(context, VideoService.class);
        serviceIntent.setAction("com.zenlavex.allformatvideoplayer.hdmediaplayer.video_service_blutooth");
        serviceIntent.putExtra("command", command);
        context.startService(serviceIntent);
    }
}
