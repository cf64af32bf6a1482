package adapters;

import android.view.View;
import android.widget.EditText;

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
        ya.a.b_2 with = ya.a.a(ya.d_2.BounceIn);
        with.d = 0L;
        with.c = 100L;
        RenameAnimatorCallback callback = new RenameAnimatorCallback(this);
        with.a.add(new ya.b_2(with, callback));
        with.a(view);
    }
}
