/*
 * A Fragment that adds nothing: its empty constructor and onCreate only hand off to the base
 * class, and it inflates no view.
 */
package videoui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class EmptyFragment extends Fragment
{
    public EmptyFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
