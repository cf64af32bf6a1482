package adapters;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertController;

/**
 * Delete-icon handler for one page. It shows a confirmation and passes the yes-click to
 * DeleteConfirmListener with this page's position. The no button only cancels the dialog.
 */
public class DeleteClickListener implements View.OnClickListener {
    public final SavedStatusPagerAdapter pager;
    public final int position;

    public DeleteClickListener(SavedStatusPagerAdapter savedStatusPagerAdapter, int position) {
        this.pager = savedStatusPagerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        l.g_2.a alertBuilder = new l.g_2.a(pager.context);
        AlertController.AlertParams params = alertBuilder.a;
        params.d = "Delete entry";
        params.f = "Are you sure you want to delete Image?";

        DeleteConfirmListener confirmListener = new DeleteConfirmListener(this);
        params.g = params.a.getText(android.R.string.yes);
        alertBuilder.a.h = confirmListener;
        alertBuilder.b(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alertBuilder.c();
    }
}
