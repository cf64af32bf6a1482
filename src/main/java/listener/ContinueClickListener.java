/*
 * The activity supplies both the start folder and the launcher, so both must be set on it before
 * the button is tapped. The dialog always closes before either request appears.
 */
package listener;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act.WhatsAppPermissionActivity;

/**
 * Continue button of the statuses-access dialog. Android 11+: the folder picker, opened at WhatsApp's
 * .Statuses folder, whose answer reaches PermissionResultCallback. Below: the storage permission
 * (request code 45, answered in onRequestPermissionsResult).
 */
public class ContinueClickListener implements View.OnClickListener {
    public static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";
    public final WhatsAppPermissionActivity activity;
    public final Dialog dialog;

    public ContinueClickListener(WhatsAppPermissionActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The document ID built from statusesPath under the external-storage provider only
            // suggests where the picker opens; the user can still pick another folder.
            Uri initialUri = DocumentsContract.buildDocumentUri(EXTERNAL_STORAGE_AUTHORITY, activity.statusesPath);
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
            // The persistable flag lets PermissionResultCallback keep the read grant for the
            // chosen folder beyond this session.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            activity.permissionLauncher.launch(intent);
        } else {
            // Request code 45 is how the activity's result handler recognises this request.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 45);
        }
    }
}
