/*
 * Fades a view in while it drops from one height above its place, overshoots 30 px below, returns
 * to -10 and settles at 0.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import anim.AnimationEffect;

public class FadeSlideUpAnimation extends AnimationEffect {

    @Override
    public void animateIn(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f),
                ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 30, -10, 0));
    }
}
