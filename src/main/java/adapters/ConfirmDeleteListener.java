/*
 * Deletes the saved status file once the user confirms the dialog built by DeleteClickListener. On
 * success it removes the row from the adapter's list, asks the media scanner to rescan the path
 * and refreshes the list. It then records the deletion and its position in SavedStatusActivity's
 * static fields.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.SavedStatusActivity;

import java.io.File;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final DeleteClickListener deleteListener;

    public ConfirmDeleteListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(DialogInterface dialog, int which) {
        DeleteClickListener source = deleteListener;
        String path = source.adapter.statusList.get(source.position).getStatusFullPath();
        File file = new File(path);
        path = file.getName();
        // If File.delete returns false, only a failure toast is shown, and the list, the adapter
        // and the SavedStatusActivity fields stay unchanged.
        if (!file.delete()) {
            Toast.makeText(source.adapter.context, "Delete Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        DeleteClickListener listener = deleteListener;
        // The row is removed by the position captured when it was bound, and notifyDataSetChanged
        // below rebinds every row so later clicks see the shifted positions.
        listener.adapter.statusList.remove(listener.position);
        listener.adapter.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        listener.adapter.notifyDataSetChanged();
        SavedStatusActivity.itemDeleted = true;
        int deletedPosition = listener.position;
        SavedStatusActivity.lastScrollPosition = deletedPosition;
        Toast.makeText(listener.adapter.context, "Delete Successfully", Toast.LENGTH_SHORT).show();
    }

}
