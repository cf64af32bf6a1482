/*
 * Shares its state with PopupPlayerController. Every touch stamps lastTouchTime and shows the
 * controls again. A drag then moves the window by the finger's screen offset from where the drag
 * began.
 */
package config;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the popup window with the finger and keeps its controls shown while it is touched.
 * HideControlsTask hides them again 4 s after the last touch.
 */
public class PopupTouchListener implements View.OnTouchListener {
  public final PopupPlayerController controller;
  public float downRawX;
  public float downRawY;
  public int downX;
  public int downY;

  public PopupTouchListener(PopupPlayerController controller) {
    this.controller = controller;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Stamped before any check, so even touches that cannot drag keep the controls visible.
    controller.lastTouchTime = System.currentTimeMillis();
    if (controller.playPauseButton != null) {
      controller.playPauseButton.setVisibility(View.VISIBLE);
    }
    if (controller.controlTop != null) {
      controller.controlTop.setVisibility(View.VISIBLE);
    }
    // With no layout params or popup view there is nothing to move, so returning false leaves the
    // event unhandled.
    if (controller.layoutParams == null || controller.popupView == null) {
      return false;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // Records the finger's screen position and the window's position at the start of the drag;
        // ACTION_MOVE measures from these.
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downX = controller.layoutParams.x;
        downY = controller.layoutParams.y;
        return true;
      case MotionEvent.ACTION_MOVE:
        // Raw coordinates are relative to the screen, so moving the window does not shift them.
        // Down at raw (100,200) with the window at (10,20), then a move to (130,180), places the
        // window at (40,0).
        controller.layoutParams.x = downX + (int) (event.getRawX() - downRawX);
        controller.layoutParams.y = downY + (int) (event.getRawY() - downRawY);
        controller.windowManager.updateViewLayout(controller.popupView, controller.layoutParams);
        return true;
      // Up and all other actions are consumed without moving the window.
      default:
        return true;
    }
  }
}
