/*
 * Checks once a second whether the popup's controls should be hidden; each run reposts itself on
 * the control container.
 */
package config;

import android.view.View;

public class HideControlsTask implements Runnable {

  public final PopupPlayerController controller;

  public HideControlsTask(PopupPlayerController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    // Hides the controls once 4000 ms have passed since lastTouchTime; the null checks cover views
    // that the layout lacks.
    if (System.currentTimeMillis() - controller.lastTouchTime > 4000) {
      if (controller.playPauseButton != null) {
        controller.playPauseButton.setVisibility(View.GONE);
      }
      if (controller.controlTop != null) {
        controller.controlTop.setVisibility(View.GONE);
      }
    }
    controller.controlContainer.postDelayed(this, 1000);
  }
}
