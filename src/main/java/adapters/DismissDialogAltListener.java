/*
 * Stateless shared callback that only dismisses its dialog; the unlock confirmation uses it as the
 * Cancel action.
 */
package adapters;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DismissDialogAltListener implements MaterialDialog.SingleButtonCallback {
    public static final DismissDialogAltListener instance = new DismissDialogAltListener();

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
    }
}
