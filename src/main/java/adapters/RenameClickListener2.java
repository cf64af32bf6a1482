/*
 * Puts a short bounce between the tap and the rename. The animation's end callback,
 * RenameAnimationCallback, receives this listener and reaches nameEdit and menu through it.
 */
package adapters;

import android.view.View;
import android.widget.EditText;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Rename-button handler. It bounces the tapped view and leaves the rename to
 * RenameAnimationCallback once the animation calls back.
 */
public class RenameClickListener2 implements View.OnClickListener {

    public final EditText nameEdit;
    public final VideoMenuListener2 menu;

    public RenameClickListener2(VideoMenuListener2 menu, EditText editText) {
        this.nameEdit = editText;
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        YoYo.AnimationComposer bounce = YoYo.with(Techniques.BounceIn);
        // No delay and a 100 ms duration keep the wait before the rename short.
        bounce.delay(0);
        bounce.duration(100);

        // The callback gets this listener rather than the values, so it reads nameEdit and menu
        // when the animation ends.
        YoYo.AnimatorCallback animatorCallback = new RenameAnimationCallback(this);

        bounce.onEnd(animatorCallback);
        bounce.playOn(view);
    }
}
