/*
 * Forwards an activity result to the launcher activity's own onActivityResult, paired with the
 * request code that the activity stored before it launched.
 */
package app.handlers;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.launcherActivity;

public class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final launcherActivity activity;

    public ActivityResultHandler(launcherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // The stored code is read before it is reset, so it must be set ahead of each launch. A
        // result that arrives with no code pending is reported as -1.
        activity.onActivityResult(activity.pendingRequestCode, result.getResultCode(), result.getData());
        activity.pendingRequestCode=-1;
    }
}
