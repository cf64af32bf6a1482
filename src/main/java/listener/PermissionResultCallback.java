/*
 * Works as the result callback of the activity's permissionLauncher. On success it hands the
 * folder to the activity through mediaUri before opening the statuses screen.
 */
package listener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act.WhatsAppPermissionActivity;

/**
 * The folder picker's answer: the chosen folder's read grant is kept (persisted), then the statuses
 * screen opens. A cancelled picker closes the permission screen, without access.
 */
public class PermissionResultCallback implements ActivityResultCallback<ActivityResult> {
    public final WhatsAppPermissionActivity activity;

    public PermissionResultCallback(WhatsAppPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // Any result other than OK, or one missing the folder URI, is treated as a cancel.
        if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null) {
            activity.finish();
            return;
        }
        Uri treeUri = data.getData();
        // Persisting the read grant keeps the tree URI usable after the process ends; without it,
        // access lasts only for this session.
        activity.getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.mediaUri = treeUri;
        activity.openStatusesScreen();
    }
}
