/*
 * Slides a view rightward from one width to its left, overshoots to 30 px, comes back to -10 and
 * settles at 0, while it fades in.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import anim.AnimationEffect;

public class FadeSlideRightAnimation extends AnimationEffect {

    @Override
    public void animateIn(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationX", -view.getWidth(), 30, -10, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f));
    }
}
