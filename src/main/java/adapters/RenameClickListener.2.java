package adapters;

import android.view.View;
import android.widget.EditText;

/**
 * Rename-button handler. It bounces the tapped view and leaves the rename to
 * RenameAnimationCallback once the animation calls back.
 */
public class RenameClickListener implements View.OnClickListener {

    public final EditText nameEdit;
    public final VideoMenuListener2 menu;

    public RenameClickListener(VideoMenuListener2 menu, EditText editText) {
        this.nameEdit = editText;
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        ya.a.b_2 builderVideoList2 = ya.a.a(ya.d_2.BounceIn);
        builderVideoList2.d = 0;
        builderVideoList2.c = 100;

        ya.a.c_2 animatorCallback = new RenameAnimationCallback(this);

        builderVideoList2.a.add(new ya.b_2(builderVideoList2, animatorCallback));
        builderVideoList2.a(view);
    }
}
