/*
 * Frame layout used as the root view of the popup window; touch interception keeps the default
 * frame behaviour.
 */
package config;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PopupFrame extends FrameLayout {

  public PopupFrame(PopupPlayerController controller, Context context) {
    super(context);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return super.onInterceptTouchEvent(event);
  }
}
