/*
 * Rocks a view in its plane through angles shrinking from 10 degrees, ending upright at 0.
 */
package animations;

import android.animation.ObjectAnimator;
import android.view.View;

import animation.AnimationEffect;

public class WobbleAnimation extends AnimationEffect {
    @Override
    public void animate(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "rotation", 0f, 10f, -10f, 6f, -6f, 3f, -3f, 0f));
    }
}
