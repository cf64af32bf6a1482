/*
 * Slides a view in from the right while it fades in. For a 200 px wide view it starts 400 px to
 * the right, then moves to -30, 10 and 0.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import anim.AnimationEffect;

public class FadeSlideFromEdgeAnimation extends AnimationEffect {

    @Override
    public void animateIn(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationX", (float)view.getMeasuredWidth() + view.getWidth(), -30.0f, 10.0f, 0.0f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f));
    }
}
