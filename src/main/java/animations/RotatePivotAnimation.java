/*
 * Rocks a view in its own plane around the bottom centre of its padded content, through 12, -12,
 * 3, -3, then 0 degrees; the repeated pivot values keep the pivot fixed.
 */
package animations;

import android.animation.ObjectAnimator;
import android.view.View;

import animation.AnimationEffect;

public class RotatePivotAnimation extends AnimationEffect {
    @Override
    public void animate(View view) {
        float pivotX = view.getPaddingLeft() + (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 2;
        // Bottom of the content area: height 200 with bottom padding 10 gives 190.
        float pivotY = (float)(view.getHeight() - view.getPaddingBottom());

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "rotation", 12f, -12f, 3f, -3f, 0f),
                ObjectAnimator.ofFloat(view, "pivotX", pivotX, pivotX, pivotX, pivotX, pivotX),
                ObjectAnimator.ofFloat(view, "pivotY", pivotY, pivotY, pivotY, pivotY, pivotY));
    }
}
