/*
 * Adds a press animation to any view by installing a touch listener. A press scales the view to
 * 90% over 100 ms, and a release or cancel scales it back to full size. attach replaces any touch
 * listener set before.
 */
package ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press effect for buttons: the view shrinks a little while it is pressed and bounces back when
 * released. The touch is not consumed, so the view's click listener still runs.
 */
public class ClickAnimation {

    @SuppressLint("ClickableViewAccessibility")
    public static void attach(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100L).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().scaleX(1f).scaleY(1f).setDuration(100L).start();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the view's own handling, which is where
                // clicks are detected.
                return false;
            }
        });
    }
}
