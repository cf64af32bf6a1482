/*
 * Opens the options menu for a VideoAdapter row and carries out the chosen action. Unlock asks for
 * confirmation, then on the shared lock executor looks up the video's title in HiddenVideoDatabase
 * and copies the hidden file back to the recorded folder. It then deletes the hidden copy and its
 * record, and leaves the list and screen updates to the UI thread. Video info shows the model's
 * fields in a dialog. Delete confirms, removes the media-store row and the file, and drops the
 * video from the adapter.
 */
package adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PrivateAct;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import utils.FolderUtils;

import config.AppConstants;
import database.HiddenVideoDatabase;
import analytics.Analytics;
import androidx.appcompat.widget.PopupMenu;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class VideoOptionsMenuListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final VideoModel video;

    public VideoOptionsMenuListener(VideoAdapter adapter, VideoModel video) {
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(adapter.activity, view);
        popupMenu.inflate(R.menu.private_video_option);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Ends in the break and the final return true, so the item is reported as
                    // handled.
                    case R.id.action_un_lock: {
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(adapter.activity);
                        builder.title(adapter.activity.getString(R.string.unlockTitle));
                        builder.positiveText(adapter.activity.getString(R.string.str_un_lock));
                        builder.negativeText(adapter.activity.getString(R.string.txtCancel));
                        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction action) {
                                File mPath = new File(video.getStrPath());
                                // A missing hidden file does nothing: nothing is copied, no
                                // message appears and the video stays in the list.
                                if (mPath.exists()) {
                                    // Created on the main thread but used from the lock thread for
                                    // the lookups and the record delete.
                                    HiddenVideoDatabase videoDatabase = new HiddenVideoDatabase(adapter.activity);
                                    // Copying a whole video back takes a while: it runs on the lock
                                    // thread, and the list and screens change on the main thread.
                                    VideoMenuListener2.lockExecutor.execute(() -> {
                                        try {
                                            // A hidden file with no record (e.g. left by an earlier install)
                                            // has no folder to go back to: it stays, and the user is told.
                                            if (videoDatabase.findByTitle(video.getStrTitleVideo()) == null) {
                                                throw new FileNotFoundException("No record of " + video.getStrTitleVideo());
                                            }
                                            // Copy back to the original folder before removing the hidden copy
                                            File restored =
                                                    new File(videoDatabase.findByTitle(video.getStrTitleVideo()).getStrOldPath(),
                                                            video.getStrTitleVideo());
                                            // A name taken there meanwhile gets a number, e.g.
                                            // "clip (1).mp4", so no video is overwritten.
                                            restored = FolderUtils.freeFile(restored);
                                            // copyFile throws IOException on failure. That skips
                                            // the delete below, so the hidden copy survives and
                                            // the failure toast is shown.
                                            FileUtils.copyFile(mPath, restored);
                                            if (mPath.exists()) {
                                                // The record and the list entry are removed only
                                                // when the hidden file is actually deleted. If that
                                                // delete fails, both copies exist and no message is
                                                // shown.
                                                if (mPath.delete()) {
                                                    String strTitleVideo = video.getStrTitleVideo();
                                                    Activity activity = adapter.activity;
                                                    SQLiteDatabase writableDatabase = videoDatabase.getWritableDatabase();
                                                    // Removes every record with this title, matched
                                                    // through a bound argument.
                                                    writableDatabase.execSQL("delete from HidedVideo where Video_Title=?",
                                                            new Object[]{strTitleVideo});
                                                    writableDatabase.close();
                                                    // adapter.videos and the views belong to the UI
                                                    // thread, so all list and screen changes are posted
                                                    // there.
                                                    adapter.activity.runOnUiThread(() -> {
                                                        adapter.videos.remove(video);
                                                        // replaceVideos receives the same list the adapter
                                                        // already holds, after the removal.
                                                        adapter.replaceVideos(adapter.videos);
                                                        // Local broadcast that asks receivers registered for
                                                        // this action to refresh.
                                                        LocalBroadcastManager.getInstance(adapter.activity).sendBroadcast(new Intent("TAG_REFRESH_Delete_second"));
                                                        Toast.makeText(adapter.activity, "UnLock Successfully", Toast.LENGTH_SHORT).show();
                                                        if (adapter.activity instanceof PrivateAct) {
                                                            PrivateAct privateAct = (PrivateAct) adapter.activity;
                                                            privateAct.onVideosLoaded(adapter.videos);
                                                        }
                                                        AppConstants.isEnabled = true;
                                                    });
                                                }
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // The toast is posted to the UI thread because this
                                            // catch runs on the lock thread. It also covers the
                                            // missing-record case.
                                            adapter.activity.runOnUiThread(() -> Toast.makeText(adapter.activity, "UnLock failed", Toast.LENGTH_SHORT).show());
                                        }
                                    });
                                }
                            }
                        });
                        // Cancel only dismisses the dialog; nothing is copied or removed.
                        builder.onNegative(DismissDialogAltListener.instance);
                        builder.show();
                    }
                    break;
                    // Rename has no action but is still reported as handled through the final
                    // return true.
                    case R.id.action_rename: {
                    }
                    break;
                    case R.id.action_video_info: {
                        // Each model field fills one text view; a null value, such as a missing
                        // resolution, leaves that view empty.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.activity);
                        View propertiesView = adapter.activity.getLayoutInflater().inflate(R.layout.video_properties, null);
                        ((TextView) propertiesView.findViewById(R.id.tvVIdeoTitle)).setText(video.getStrTitleVideo());
                        ((TextView) propertiesView.findViewById(R.id.tvVIdeoPath)).setText(video.getStrPath());
                        ((TextView) propertiesView.findViewById(R.id.txtDuration_value)).setText(video.getStrDurations());
                        ((TextView) propertiesView.findViewById(R.id.tvAddedDate)).setText(video.getStrAddDate());
                        ((TextView) propertiesView.findViewById(R.id.tvFileSize)).setText(video.getStrFileSize());
                        ((TextView) propertiesView.findViewById(R.id.tvResolution)).setText(video.getStrResolutions());
                        dialogBuilder.setView(propertiesView);
                        dialogBuilder.create().show();
                        return true;
                    }
                    // Delete acts on the model's file path and, unlike unlock, runs entirely on
                    // the main thread.
                    case R.id.action_delete: {
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(adapter.activity);
                        builder.title(adapter.activity.getString(R.string.txtDelete));
                        builder.content(Analytics.newBuilder("Confirm").append(video.getStrTitleVideo()).append(" ?").toString());
                        builder.positiveText(adapter.activity.getString(R.string.txtDelete));
                        builder.negativeText(adapter.activity.getString(R.string.txtCancel));
                        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction action) {
                                File file = new File(video.getStrPath());
                                String absolutePath = file.getAbsolutePath();
                                // target is the same path as file, made absolute.
                                File target = new File(absolutePath);
                                if (target.exists()) {
                                    Context context = adapter.activity;
                                    target.getAbsolutePath();
                                    String[] selectionArgs = {target.getAbsolutePath()};
                                    ContentResolver contentResolver = context.getContentResolver();
                                    Uri contentUri = MediaStore.Files.getContentUri("external");
                                    // The media-store row is removed before the file, matched on
                                    // its _data path. The toast reports success before the result
                                    // of the file delete is known.
                                    contentResolver.delete(contentUri, "_data=?", selectionArgs);
                                    Toast.makeText(context, "Delete Successfully", Toast.LENGTH_SHORT).show();
                                    // If the file still exists, the same media-store delete is
                                    // sent again.
                                    if (target.exists()) {
                                        contentResolver.delete(contentUri, "_data=?", selectionArgs);
                                    }
                                    target.exists();
                                    // The result is only printed to standard output; the video is
                                    // dropped from the list below whether or not the file is gone.
                                    if (target.delete()) {
                                        System.out.println("file Deleted :" + absolutePath);
                                    } else {
                                        System.out.println("file not Deleted :" + absolutePath);
                                    }
                                }
                                // Runs even when the file did not exist, so a stale entry is also
                                // cleared from the list.
                                adapter.videos.remove(video);
                                adapter.replaceVideos(adapter.videos);
                                Activity activity = adapter.activity;
                                // PrivateAct gets the updated list so its own views can follow.
                                if (activity instanceof PrivateAct) {
                                    ((PrivateAct) activity).onVideosLoaded(adapter.videos);
                                }
                            }
                        });
                        builder.onNegative(DismissDialogListener.instance);
                        builder.show();
                        return true;
                    }
                    default:
                        // Unknown items return false, so the popup treats them as unhandled.
                        return false;
                }
                // Reached only by unlock and rename, which break out of the switch.
                return true;
            }
        });
        popupMenu.show();
    }
}
