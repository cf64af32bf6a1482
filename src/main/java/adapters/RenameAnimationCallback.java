/*
 * Finishes a video rename once the rename button's animation ends, reading the typed name and the
 * target video from the RenameClickListener2 it was built with. An empty name only shows a toast.
 * A name equal to the current base name, or one that clashes with a listed video of the same
 * extension, ends at the "already exist" toast. Otherwise the file is renamed through the saved
 * document tree when one is stored, with FolderUtils.renameFile as the fallback. On success the
 * old media-store row is dropped, the new path is scanned, the shared VideoModel and the adapter
 * are updated, and the rename dialog is closed.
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

import utils.FolderUtils;
import utils.AppContext;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.FoldVideoActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import config.VideoLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class RenameAnimationCallback implements YoYo.AnimatorCallback {
    public final RenameClickListener2 clickListener;

    public RenameAnimationCallback(RenameClickListener2 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void call(Animator animator) {
        String newName = this.clickListener.nameEdit.getText().toString().trim();
        String titleVideo = this.clickListener.menu.video.getStrTitleVideo();
        int dotIndex = this.clickListener.menu.video.getStrTitleVideo().lastIndexOf(".");
        boolean isRenamed = false;
        // A title without "." is taken whole. Example: title "trip.mp4" with entry
        // "trip" is unchanged and ends at the "already exist" toast.
        if (dotIndex < 0) {
            dotIndex = titleVideo.length();
        }
        String title = titleVideo.substring(0, dotIndex);
        if (newName.equals("")) {
            Toast.makeText(this.clickListener.menu.adapter.activity, "Empty field not accept", Toast.LENGTH_SHORT).show();
        } else {
            // An unchanged name skips the whole block and falls through to the "already exist"
            // toast below.
            if (!title.equals(newName)) {
                VideoModel videoModel = this.clickListener.menu.video;
                // Stays false when the model is null, which also leads to the "already exist"
                // toast.
                boolean isUnique = false;
                if (videoModel != null) {
                    String extension = AppContext.getExtension(videoModel.getStrPath());
                    Iterator<VideoModel> it = VideoLibrary.videoList.iterator();
                    // isUnique becomes true only when the iterator runs out with no match; a match
                    // breaks out with it still false.
                    while (true) {
                        if (!it.hasNext()) {
                            isUnique = true;
                            break;
                        }
                        VideoModel videoModel1 = it.next();
                        try {
                            // A clash needs both the same base name and the same extension.
                            // Example: renaming "a.mp4" to "clip" clashes with "clip.mp4" but not
                            // with "clip.mkv". A listed title without "." makes substring(0, -1)
                            // throw, and the empty catch skips that entry.
                            if (newName.trim().equals(videoModel1.getStrTitleVideo().substring(0, videoModel1.getStrTitleVideo().lastIndexOf("."))) && extension.equals(AppContext.getExtension(videoModel1.getStrPath()))) {
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                if (isUnique) {
                    VideoMenuListener2 videoMenuListener = this.clickListener.menu;
                    Context context = videoMenuListener.adapter.activity;
                    String enteredName = this.clickListener.nameEdit.getText().toString().trim();
                    // The stored tree URI string, or null when none was saved; null or empty skips
                    // the document-tree rename.
                    String string = PreferenceManager.getDefaultSharedPreferences(videoMenuListener.adapter.activity).getString("pref_default_uri", null);
                    Uri contentUri = MediaStore.Files.getContentUri("external");

                    // Each break leaves this block for the isRenamed check after it, with
                    // isRenamed still false.
                    renameMedia:
                    {
                        File oldFile;
                        String newExtension;
                        File newFile;
                        try {
                            oldFile = new File(videoMenuListener.video.getStrPath());
                            String logMessage = "renameMedia: file    -    " + oldFile;
                            // A missing file gets no toast; the method returns after the block.
                            if (!oldFile.exists()) {
                                break renameMedia;
                            }
                            File parentFile = oldFile.getParentFile();
                            newExtension = AppContext.getExtension(videoMenuListener.video.getStrPath());
                            // The new file stays in the same folder and keeps the old extension.
                            // Example: "/x/a.mp4" with the entry "b" gives "/x/b.mp4"; an empty
                            // extension gives the bare name.
                            newFile = new File(parentFile, newExtension.isEmpty() ? enteredName.trim() : enteredName.trim() + "." + newExtension);
                            if (!TextUtils.isEmpty(string)) {
                                // Rename the file through the document tree granted by the user
                                Activity activity = videoMenuListener.adapter.activity;
                                String oldPath = oldFile.getAbsolutePath();
                                DocumentFile documentFile = DocumentFile.fromTreeUri(activity, Uri.parse(string));
                                // For "/storage/emulated/0/Movies/a.mp4", split gives "", storage,
                                // emulated, 0, Movies, a.mp4. The loop passes "Movies" and "a.mp4"
                                // in turn: under the primary storage it starts after that root,
                                // on another volume ("/storage/1234-ABCD/...") at the fourth part.
                                String[] parts = oldPath.split("/");
                                String root = Environment.getExternalStorageDirectory().getPath();
                                int first = oldPath.startsWith(root + "/") ? root.split("/").length : 3;
                                for (int i = first; i < parts.length; i++) {
                                    // findFile returns null for a part it cannot find; the next
                                    // call then throws, and the catch below shows "Rename failed".
                                    documentFile = documentFile.findFile(parts[i]);
                                }
                                // DocumentFile.renameTo takes only a display name, so just the new
                                // file name is passed.
                                isRenamed = documentFile.renameTo(newFile.getName());
                            }
                            // Runs only when no tree rename was made; either one sets
                            // isRenamed.
                            isRenamed = isRenamed || FolderUtils.renameFile(context, oldFile, newFile);
                        } catch (Exception e2) {
                            e2.getMessage();
                            e2.printStackTrace();
                            Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                            break renameMedia;
                        }
                        if (isRenamed) {
                            try {
                                // Drops the old row by its _data path and indexes the new path, so
                                // the media store lists the file under its new name.
                                context.getContentResolver().delete(contentUri, "_data=?", new String[]{oldFile.getPath()});
                                MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{newFile.getPath()},
                                        null, null);
                            } catch (Exception e) {
                                // The file is renamed even when the media store refuses; the
                                // model and the list follow it below.
                            }
                            try {

                                // The title takes the full new name with extension, and the path
                                // changes, so later menu actions on this same model use the
                                // renamed file.
                                videoMenuListener.video.setStrTitleVideo(newFile.getName());
                                videoMenuListener.video.setStrPath(newFile.getAbsolutePath());
                                newFile.getAbsolutePath();
                                videoMenuListener.adapter.notifyDataSetChanged();
                                // renameDialog is the dialog VideoMenuListener2 opened for this
                                // rename.
                                videoMenuListener.renameDialog.dismiss();
                                // MainActivity rebinds its lists when the folder screen closes.
                                FoldVideoActivity.refreshPending = true;
                                Toast.makeText(context, "Rename Successfully", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (isRenamed) {
                        VideoListAdapter videoListAdapter = this.clickListener.menu.adapter;
                        if (MainAppData.appHelper.videoList == null) {
                            new ArrayList<>();
                        }
                        videoListAdapter.updateEmptyState();
                    }
                    // Returning here keeps a completed rename, or a failed one, from reaching the
                    // "already exist" toast.
                    return;
                }
            }
            Toast.makeText(this.clickListener.menu.adapter.activity, "This name already exist", Toast.LENGTH_SHORT).show();
        }
    }

}
