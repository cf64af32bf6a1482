/*
 * Renames a video once the Rename button's bounce animation ends. It reads the entered name from
 * the dialog's field and rejects a name that is empty or already taken. It then renames the file
 * on disk and updates the media store, the model and the list. The dialog, the video and the host
 * adapter all come through clickListener and its menuListener. The name is checked against
 * VideoLibrary.videoList, while the reload after success goes through the host adapter.
 */
package adapters;

import androidx.documentfile.provider.DocumentFile;
import com.daimajia.androidanimations.library.YoYo;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import org.apache.commons.io.FilenameUtils;

import utils.FolderUtils;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import config.VideoLibrary;
import utils.AppContext;

public class RenameAnimatorCallback implements YoYo.AnimatorCallback {
    /**
     * Gives access to the name field and, through menuListener, to the video, the host adapter and
     * the rename dialog.
     */
    public final RenameClickListener clickListener;

    public RenameAnimatorCallback(RenameClickListener renameClickListener) {
        this.clickListener = renameClickListener;
    }

    @Override
    public void call(Animator animator) {
        // Surrounding spaces are dropped, so "  clip " is compared and saved as "clip".
        String newName = this.clickListener.nameField.getText().toString().trim();
        // The current name is the title minus its last extension. A title without "." is whole.
        String currentName = FilenameUtils.removeExtension(this.clickListener.menuListener.video.getStrTitleVideo());
        if (newName.equals("")) {
            Toast.makeText(this.clickListener.menuListener.host.activity, "Empty field not accept", 0).show();
            return;
        }
        // An unchanged name skips the rename and ends at the "already exist" message at the
        // bottom, just as a taken name does.
        if (!currentName.equals(newName)) {
            VideoModel videoModel = this.clickListener.menuListener.video;
            // The name is free unless another video with the same extension already uses it
            boolean isUnique = false;
            if (videoModel != null) {
                // Only entries with the same path extension clash: renaming a.mp4 to "clip" is
                // refused beside clip.mp4 but allowed beside clip.mkv.
                String extension = AppContext.getExtension(videoModel.getStrPath());
                isUnique = true;
                Iterator<VideoModel> it = VideoLibrary.videoList.iterator();
                while (it.hasNext()) {
                    VideoModel next = it.next();
                    try {
                        // A title with no "." makes substring throw, and the catch skips that
                        // entry instead of ending the check.
                        if (newName.trim().equals(next.getStrTitleVideo().substring(0, next.getStrTitleVideo().lastIndexOf("."))) && extension.equals(AppContext.getExtension(next.getStrPath()))) {
                            isUnique = false;
                            break;
                        }
                    } catch (Exception unused) {
                    }
                }
            }
            if (isUnique) {
                RenameClickListener renameClickListener = this.clickListener;
                VideoMenuListener videoMenuListener = renameClickListener.menuListener;
                Context context = videoMenuListener.host.activity;
                String enteredName = renameClickListener.nameField.getText().toString().trim();
                // The value stored under "pref_default_uri", if any, is parsed as a document tree
                // URI. Null or empty means only the direct file rename is tried.
                String treeUri = PreferenceManager.getDefaultSharedPreferences(videoMenuListener.host.activity).getString("pref_default_uri", null);
                Uri contentUri = MediaStore.Files.getContentUri("external");
                File file = null;
                File file2 = null;
                String extension = null;
                boolean renamed = false;
                try {
                    file = new File(videoMenuListener.video.getStrPath());
                    String logMessage = "renameMedia: file    -    " + file;
                    if (file.exists()) {
                        File parentFile = file.getParentFile();
                        extension = AppContext.getExtension(videoMenuListener.video.getStrPath());
                        // The extension is taken from the path and added back, so the user types
                        // only the base name: "holiday" for a.mp4 gives "holiday.mp4". A path
                        // without an extension gets the bare name.
                        file2 = new File(parentFile, extension.isEmpty() ? enteredName.trim() : enteredName.trim() + "." + extension);
                        // With a saved tree URI, the path segments below the storage root are
                        // walked, e.g. "/storage/emulated/0/Movies/a.mp4" gives "Movies", "a.mp4"
                        // (on another volume, "/storage/1234-ABCD/...", from index 3 on).
                        // renameFile below runs only when the tree rename was not made.
                        if (!TextUtils.isEmpty(treeUri)) {
                            Activity activity = videoMenuListener.host.activity;
                            String absolutePath = file.getAbsolutePath();
                            DocumentFile document = DocumentFile.fromTreeUri(activity, Uri.parse(treeUri));
                            String[] split = absolutePath.split("/");
                            String root = Environment.getExternalStorageDirectory().getPath();
                            int first = absolutePath.startsWith(root + "/") ? root.split("/").length : 3;
                            for (int i = first; i < split.length; i++) {
                                // Each findFile step goes down one folder. A segment that is
                                // missing gives null, the next call throws, and the catch below
                                // shows "Rename failed".
                                document = document.findFile(split[i]);
                            }
                            renamed = document.renameTo(file2.getName());
                        }
                        renamed = renamed || FolderUtils.renameFile(context, file, file2);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                    Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                }
                if (renamed) {
                    try {
                        String[] strArr = {file.getPath()};
                        // The old path's row is removed from the external files table and the new
                        // path is scanned, so the media store holds the new path instead of the
                        // old one.
                        context.getContentResolver().delete(contentUri, "_data=?", strArr);
                        String[] strArr2 = {file2.getPath()};
                        MediaScannerConnection.scanFile(context.getApplicationContext(), strArr2, (String[]) null, (MediaScannerConnection.OnScanCompletedListener) null);
                    } catch (Exception e) {
                        // The file is renamed even when the media store refuses; the model and
                        // the list follow it below.
                    }
                    try {
                        // The model takes the new name and path so that later menu actions on this
                        // row work on the renamed file.
                        videoMenuListener.video.setStrTitleVideo(file2.getName());
                        videoMenuListener.video.setStrPath(file2.getAbsolutePath());
                        file2.getAbsolutePath();
                        videoMenuListener.host.notifyDataSetChanged();
                        // The dialog closes only on success. A failed rename leaves it open, with
                        // a message when the rename threw.
                        videoMenuListener.renameDialog.dismiss();
                        Toast.makeText(context, "Rename Successfully", 0).show();
                    } catch (Exception unused2) {
                    }
                }
                if (renamed) {
                    VideoListAdapter2 videoListAdapter2 = this.clickListener.menuListener.host;
                    if (MainAppData.appHelper.videoList == null) {
                        new ArrayList();
                    }
                    // Runs only on success, after the adapter was already notified above, so the
                    // list is rebuilt from its source.
                    videoListAdapter2.reloadList();
                }
                return;
            }
        }
        // Reached when the name is unchanged or when isUnique stayed false.
        Toast.makeText(this.clickListener.menuListener.host.activity, "This name already exist", 0).show();
    }
}
