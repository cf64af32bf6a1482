package adapters;

import android.view.View;
import android.widget.EditText;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * onClick does no renaming itself. The work is in RenameAnimatorCallback, which is registered
 * here.
 */
public class RenameClickListener implements View.OnClickListener {
    public final VideoMenuListener menuListener;
    public final EditText nameField;

    public RenameClickListener(VideoMenuListener videoMenuListener, EditText editText) {
        this.menuListener = videoMenuListener;
        this.nameField = editText;
    }

    @Override
    public void onClick(View view) {
        YoYo.AnimationComposer with = YoYo.with(Techniques.BounceIn);
        with.delay(0L);
        with.duration(100L);
        RenameAnimatorCallback callback = new RenameAnimatorCallback(this);
        with.onEnd(callback);
        with.playOn(view);
    }
}
