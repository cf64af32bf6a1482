/*
 * Leaves the popup the same way the close button does, then opens VideoPlayerActivity from the
 * controller's context.
 */
package config;

import android.content.Intent;
import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.VideoPlayerActivity;

public class FullScreenClickListener implements View.OnClickListener {

  public final PopupPlayerController controller;

  public FullScreenClickListener(PopupPlayerController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    PopupPlayerController popupPlayer = controller;
    boolean keepService = popupPlayer.appSettings.shouldKeepService();
    if (keepService) {
      controller.removePopupView();
    } else {
      controller.handleAction("com.zenlavex.allformatvideoplayer.hdmediaplayer.close");
    }
    Intent intent = new Intent(controller.context, VideoPlayerActivity.class);
    // NEW_TASK is required when starting an activity from a non-activity context such as a
    // service; REORDER_TO_FRONT brings an existing instance forward instead of stacking another.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    controller.context.startActivity(intent);
  }
}
