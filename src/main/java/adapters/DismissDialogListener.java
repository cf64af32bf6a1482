package adapters;

/**
 * Shared callback that only dismisses the dialog passed in.
 */
public final class DismissDialogListener implements q2.g_2.c_2 {
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void a(q2.g_2 dialog, q2.b_2 action) {
        dialog.dismiss();
    }
}
