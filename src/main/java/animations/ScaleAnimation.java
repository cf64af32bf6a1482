/*
 * Pulses a view by scaling both axes from 1 up to 1.1 and back to 1 together on the inherited
 * animatorSet.
 */
package animations;

import android.animation.ObjectAnimator;
import android.view.View;

import animation.AnimationEffect;

public class ScaleAnimation extends AnimationEffect {
    @Override
    public void animate(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f)
        );
    }
}
