/*
 * Resize button handler: applies the controller's next size preset at the window's current
 * position, or at 0,0 when no layout exists yet, and pushes it to WindowManager.
 */
package config;

import android.view.View;
import android.view.WindowManager;

public class ResizeClickListener implements View.OnClickListener {

  public final PopupPlayerController controller;

  public ResizeClickListener(PopupPlayerController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    WindowManager.LayoutParams layoutParams = controller.layoutParams;
    if (layoutParams != null) {
      controller.updateLayoutParams(layoutParams.x, layoutParams.y);
    } else {
      controller.updateLayoutParams(0, 0);
    }
    // Needs a shown popup, with windowManager and popupView both set.
    controller.windowManager.updateViewLayout(controller.popupView, controller.layoutParams);
  }
}
