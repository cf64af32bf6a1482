/*
 * Builds a yes/no confirmation for deleting one page's file. The yes button goes to
 * PagerDeleteConfirmListener, which reads pager and position back through this listener. Both
 * fields must therefore stay as set while the dialog is open.
 */
package adapters;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Delete-icon handler for one page. It shows a confirmation and passes the yes-click to
 * PagerDeleteConfirmListener with this page's position. The no button only cancels the dialog.
 */
public class PagerDeleteClickListener implements View.OnClickListener {
    public final SavedStatusPagerAdapter pager;
    public final int position;

    public PagerDeleteClickListener(SavedStatusPagerAdapter savedStatusPagerAdapter, int position) {
        this.pager = savedStatusPagerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The dialog is themed and shown on pager.context, the same context
        // PagerDeleteConfirmListener later casts to Activity.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(pager.context);
        alertBuilder.setTitle("Delete entry");
        alertBuilder.setMessage("Are you sure you want to delete Image?");

        // Passing this rather than the position lets the confirm listener reach both the pager and
        // the position when yes is clicked.
        PagerDeleteConfirmListener confirmListener = new PagerDeleteConfirmListener(this);
        alertBuilder.setPositiveButton(android.R.string.yes, confirmListener);
        alertBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alertBuilder.show();
    }
}
