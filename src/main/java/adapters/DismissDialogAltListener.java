package adapters;

/**
 * Shared callback that only dismisses the dialog passed in.
 */
public final class DismissDialogAltListener implements q2.g_2.c_2 {
    public static final DismissDialogAltListener instance = new DismissDialogAltListener();

    @Override
    public final void a(q2.g_2 dialog, q2.b_2 action) {
        dialog.dismiss();
    }
}
