/*
 * Tips a view about the horizontal axis at the bottom centre of its padded content, swinging 55,
 * -30, 15, -15, then 0 degrees; the repeated pivot values keep the pivot fixed.
 */
package animations;

import android.animation.ObjectAnimator;
import android.view.View;

import animation.AnimationEffect;

public class PivotRotateAnimation extends AnimationEffect {
    @Override
    public void animate(View view) {
        // Integer division truncates before widening to float: width 101 with no padding gives 50.
        float pivotX = view.getPaddingLeft() + (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 2;
        float pivotY = (float)(view.getHeight() - view.getPaddingBottom());

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "pivotX", pivotX, pivotX, pivotX, pivotX, pivotX),
                ObjectAnimator.ofFloat(view, "pivotY", pivotY, pivotY, pivotY, pivotY, pivotY),
                ObjectAnimator.ofFloat(view, "rotationX", 55f, -30f, 15f, -15f, 0f));
    }
}
