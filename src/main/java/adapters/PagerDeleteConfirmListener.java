/*
 * Carries out a deletion once it is confirmed. Pager and position come from the
 * PagerDeleteClickListener that built the dialog, so the pager's statuses list must still hold
 * that position.
 */
package adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PagerDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final PagerDeleteClickListener clickListener;

    public PagerDeleteConfirmListener(PagerDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Deletes the file, notifies the pager, finishes the host and sends a "TAG_REFRESH1"
        // intent. The pager's context must be an Activity, or the cast throws an uncaught
        // ClassCastException.
        try {
            // The position indexes pager.statuses as it was when the delete icon was bound, and
            // deleteStatusFile gets both that entry's full path and the position.
            this.clickListener.pager.deleteStatusFile(
                    this.clickListener.pager.statuses.get(
                            this.clickListener.position).getStatusFullPath(),
                    this.clickListener.position);

            clickListener.pager.notifyDataSetChanged();
            ((Activity) this.clickListener.pager.context).finish();

            clickListener.pager.notifyDataSetChanged();

            // finish() only schedules the close, so pager.context can still be used to send the
            // broadcast.
            LocalBroadcastManager.getInstance(this.clickListener.pager.context)
                    .sendBroadcast(new Intent("TAG_REFRESH1"));
        } catch (ArrayIndexOutOfBoundsException ignored) {
        }
    }


}
