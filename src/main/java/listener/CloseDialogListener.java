/*
 * The dialog and its screen are fixed at construction, so each instance serves exactly that one
 * dialog.
 */
package listener;

import android.app.Dialog;
import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act.WhatsAppPermissionActivity;

/**
 * Close button of the statuses-access dialog: closes the dialog and the screen, without access.
 */
public class CloseDialogListener implements View.OnClickListener {
    public final WhatsAppPermissionActivity activity;
    public final Dialog dialog;

    public CloseDialogListener(WhatsAppPermissionActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before finish so that it is not left attached to a closing
        // window.
        dialog.dismiss();
        activity.finish();
    }
}
