/*
 * Shakes a view sideways with shrinking offsets measured in percent of its width while tilting it
 * slightly, ending at zero offset and zero rotation.
 */
package animations;

import android.animation.ObjectAnimator;
import android.view.View;

import animation.AnimationEffect;

public class ShakeAnimation extends AnimationEffect {
    @Override
    public void animate(View view) {
        // Width 400 gives 4 px per percent, so the offsets run 0, -100, 80, -60, 40, -20, 0.
        float onePercent = (float) ((float) view.getWidth() / 100.0);

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", onePercent * 0f, onePercent * -25f,
                        onePercent * 20f, onePercent * -15f, onePercent * 10f,
                        onePercent * -5f, onePercent * 0f, 0f),
                ObjectAnimator.ofFloat(view, "rotation", 0f, -5f, 3f, -3f, 2f, -1f, 0f)
        );
    }
}
