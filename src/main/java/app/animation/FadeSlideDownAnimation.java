/*
 * Slides a view up from one measured height below its resting place, past it by 30 px, back 10 px,
 * and fades it in at the same time.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import anim.AnimationEffect;

public class FadeSlideDownAnimation extends AnimationEffect {

    @Override
    public void animateIn(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), -30, 10, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f));
    }
}
