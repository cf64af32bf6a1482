/*
 * Deletes the videos the user has marked, after the delete dialog is confirmed. It reads the
 * selection from VideoListAdapter and removes each file from disk, from the shared allVideos list
 * and from the media store. Afterwards it notifies the adapter's listener and asks
 * FoldVideoActivity to leave selection mode.
 */
package adapters;

import android.provider.MediaStore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.FoldVideoActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import java.io.File;

/**
 * Confirm callback for deleting the selected videos. It walks the selection and refreshes the
 * adapter's empty state after each entry, then reloads the library and leaves selection mode.
 */
public class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {
    public final VideoListAdapter adapter;

    public DeleteConfirmListener(VideoListAdapter videoListAdapter) {
        this.adapter = videoListAdapter;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        // getSelectedVideos returns a new list, so removing entries from allVideos inside this
        // loop does not disturb the iteration.
        for (VideoModel videoModel : adapter.getSelectedVideos()) {
            File file = new File(videoModel.getStrPath());
            // Because of the short-circuit, delete runs only on files that exist. A file that is
            // missing or cannot be deleted stays in allVideos and keeps its selected flag.
            if (file.exists() && file.delete()) {
                MainAppData.appHelper.allVideos.remove(videoModel);
                // Removes the media-store row whose _data column equals the deleted file's
                // absolute path.
                adapter.activity.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{file.getAbsolutePath()});
                adapter.notifyDataSetChanged();
            }
            adapter.updateEmptyState();
            adapter.notifyDataSetChanged();
        }
        // Called once with 0 after the loop, however many videos were deleted, including none.
        adapter.listener.onItemRemoved(0);
        ((FoldVideoActivity) adapter.activity).exitSelectionMode();
    }
}
