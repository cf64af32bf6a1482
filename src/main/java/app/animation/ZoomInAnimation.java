/*
 * Fades a view in while both axes scale together from 0.3 to 1.05, back down to 0.9 and finally to
 * 1, which gives a small bounce on arrival.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import anim.AnimationEffect;

public class ZoomInAnimation extends AnimationEffect {

    @Override
    public void animateIn(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.3f, 1.05f, 0.9f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1.05f, 0.9f, 1f));
    }
}
