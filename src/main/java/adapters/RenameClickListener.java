/*
 * Handles the Rename button: it plays a quick bounce on the button and starts the rename only when
 * that animation ends.
 */
package adapters;

import android.view.View;
import android.widget.EditText;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class RenameClickListener implements View.OnClickListener {
    public final VideoMenuListener menuListener;
    public final EditText nameField;

    public RenameClickListener(VideoMenuListener videoMenuListener, EditText editText) {
        this.menuListener = videoMenuListener;
        this.nameField = editText;
    }

    @Override
    public void onClick(View view) {
        YoYo.AnimationComposer bounce = YoYo.with(Techniques.BounceIn);
        bounce.delay(0L);
        bounce.duration(100L);
        // The callback reads the name field when the bounce ends, so the text it gets is the text
        // as it stands then.
        RenameAnimatorCallback callback = new RenameAnimatorCallback(this);
        bounce.onEnd(callback);
        bounce.playOn(view);
    }
}
