/*
 * Play/pause button handler that sends the togglepause action to the controller, which flips the
 * icon and refreshes the notification.
 */
package config;

import android.view.View;

public class PlayPauseClickListener implements View.OnClickListener {

  public final PopupPlayerController controller;

  public PlayPauseClickListener(PopupPlayerController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    controller.handleAction("com.zenlavex.allformatvideoplayer.hdmediaplayer.togglepause");
  }
}
