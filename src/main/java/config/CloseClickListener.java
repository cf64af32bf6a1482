/*
 * Close button handler: when the settings keep the service running, only the popup window is
 * removed; otherwise the close action also stops the foreground notification.
 */
package config;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

  public final PopupPlayerController controller;

  public CloseClickListener(PopupPlayerController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    boolean keepService = controller.appSettings.shouldKeepService();
    if (keepService) {
      controller.removePopupView();
    } else {
      controller.handleAction("com.zenlavex.allformatvideoplayer.hdmediaplayer.close");
    }
  }
}
