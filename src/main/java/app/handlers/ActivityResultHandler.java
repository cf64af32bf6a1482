package app.handlers;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.launcherActivity;

public class ActivityResultHandler implements i.b_2 {
    public final launcherActivity activity;

    public ActivityResultHandler(launcherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object o) {
        i.a result = (i.a) o;
        activity.onActivityResult(activity.requestCode, result.a_4, result.b);
        // Reset to -1 after forwarding, so a later result is not reported under this request code.
        activity.requestCode=-1;
    }
}
