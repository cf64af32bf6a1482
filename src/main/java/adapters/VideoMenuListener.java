/*
 * Acts on the item picked from one video's popup menu: delete, show properties, rename, lock into
 * the private folder, or share. The listener holds that video, the host adapter whose activity
 * hosts every dialog, and the row position. The rename branch creates renameDialog and hands the
 * listener to RenameClickListener, which later reads video, host and renameDialog from it. Delete
 * and lock ask for confirmation in a dialog first. On Android 11 and later, delete asks through
 * the system's delete request instead.
 */
package adapters;

import app.handlers.BaseActivity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PrivateAct;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoHideModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pinlock.PinManager;
import config.AppConstants;
import config.VideoLibrary;
import database.HiddenVideoDatabase;
import videoui.MainVideosFragment;
import org.apache.commons.io.FileUtils;
import utils.FolderUtils;
import org.apache.commons.io.FilenameUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import scanner.FolderScanner;

import androidx.appcompat.widget.PopupMenu;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class VideoMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Its activity is used for every dialog, toast, content resolver and activity start in this
     * class.
     */
    public final VideoListAdapter2 host;
    public final VideoModel video;
    public int position;
    /**
     * Table queried for the video's id before a system delete request is built.
     */
    public Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Grows by one URI for each Android 11+ delete from this listener, and each request is built
     * from the whole list.
     */
    public List<Uri> pendingUris = new ArrayList();
    /**
     * Set each time Rename is chosen, and closed by Cancel or by a successful rename.
     */
    public Dialog renameDialog;
    /**
     * Filled from PinManager.getInstance() when a lock is confirmed.
     */
    public PinManager pinManager;

    public VideoMenuListener(VideoListAdapter2 host, VideoModel video, int i) {
        this.host = host;
        this.video = video;
        this.position = i;
    }

    @Override
    @SuppressLint({"ResourceType"})
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns true for each handled item and false for any other id, which tells the popup the
        // item was not handled.
        int itemId = menuItem.getItemId();
        Cursor cursor = null;
        if (itemId == R.id.action_delete) {
            File file = new File(this.video.getStrPath());
            // From API 30 (Android 11) no dialog of this app is shown; the system asks the user
            // instead.
            if (Build.VERSION.SDK_INT >= 30) {
                // Scoped storage: the user has to confirm the deletion through the system
                String path = file.getPath();
                try {
                    // The row is found by its _data path. A null cursor makes getColumnIndex
                    // throw, and the catch below still returns true.
                    cursor = this.host.activity.getContentResolver().query(this.mediaUri, new String[]{"_id"}, "_data= ?", new String[]{path}, null);
                    int columnIndex = cursor.getColumnIndex("_id");
                    // If no row matches, the method returns with no request and no message.
                    if (cursor.moveToFirst()) {
                        // The id is appended to the video table URI, so id 42 gives that URI
                        // followed by "/42".
                        Uri uri = Uri.withAppendedPath(this.mediaUri, String.valueOf(cursor.getInt(columnIndex)));
                        this.pendingUris.add(uri);
                        Activity activity = this.host.activity;
                        List<Uri> list = this.pendingUris;
                        if (Build.VERSION.SDK_INT >= 30) {
                            PendingIntent createDeleteRequest = MediaStore.createDeleteRequest(activity.getContentResolver(), list);
                            try {
                                IntentSender intentSender = createDeleteRequest.getIntentSender();
                                RecyclerView recyclerView = MainVideosFragment.recyclerView;
                                // The user's answer returns to the activity's onActivityResult
                                // under request code 1111. Nothing here removes the row or updates
                                // the list.
                                activity.startIntentSenderForResult(intentSender, 1111, (Intent) null, 0, 0, 0);
                            } catch (IntentSender.SendIntentException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    if (cursor == null) {
                        return true;
                    }
                    // The cursor is closed on every path: here, in the catch, and in the Throwable
                    // branch before rethrowing.
                    cursor.close();
                    return true;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                        return true;
                    }
                    return true;
                } catch (Throwable th) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw th;
                }
            } else {
                // Runs only when the user presses Delete in the dialog.
                MaterialDialog.SingleButtonCallback deleteCallback = new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        String path = new File(VideoMenuListener.this.video.getStrPath()).getPath();
                        File file2 = new File(path);
                        if (file2.exists()) {
                            Activity activity = VideoMenuListener.this.host.activity;
                            String[] strArr = {file2.getAbsolutePath()};
                            ContentResolver contentResolver = activity.getContentResolver();
                            Uri contentUri = MediaStore.Files.getContentUri("external");
                            String deleteMessage = "delete: " + contentUri;
                            // The media store row goes first, then the folder is scanned and the
                            // video list refreshed; only after that is the file itself deleted.
                            contentResolver.delete(contentUri, "_data=?", strArr);
                            MainAppData.appHelper.isRefreshing = true;
                            Toast.makeText(activity, "Delete Successfully", 0).show();
                            // The scan covers AppConstants.videosFolderPath, and the FolderScanner
                            // object is not kept.
                            new FolderScanner(activity, new File(AppConstants.videosFolderPath));
                            MainVideosFragment mainVideosFragment = MainVideosFragment.instance;
                            // MainVideosFragment.instance must be set at this point, or this call
                            // throws inside the dialog callback.
                            mainVideosFragment.refreshVideos();
                            if (file2.exists()) {
                                contentResolver.delete(contentUri, "_data=?", strArr);
                            }
                            file2.exists();
                            // When delete returns false, for example without write access, the
                            // file stays and only a log line is printed.
                            if (file2.delete()) {
                                Toast.makeText(VideoMenuListener.this.host.activity, "Delete Successfully", 0).show();
                                System.out.println("file Deleted :" + path);
                            } else {
                                System.out.println("file not Deleted :" + path);
                            }
                        }
                        // The scan broadcast for the path is sent even when the file was missing
                        // or not deleted.
                        VideoMenuListener.this.host.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(path))));
                        VideoListAdapter2 videoListAdapter2 = VideoMenuListener.this.host;
                        if (videoListAdapter2 != null) {
                            videoListAdapter2.listener.onListUpdated();
                        }
                    }
                };
                MaterialDialog.Builder deleteDialog = new MaterialDialog.Builder(this.host.activity);
                deleteDialog.title("Delete");
                // For example "Confirm Delete clip.mp4 ?".
                deleteDialog.content("Confirm Delete" + " " + this.video.getStrTitleVideo() + " ?");
                deleteDialog.positiveText("Delete");
                deleteDialog.negativeText("Cancel");
                deleteDialog.onPositive(deleteCallback);
                MaterialDialog.SingleButtonCallback cancelCallback = new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                };
                deleteDialog.onNegative(cancelCallback);
                deleteDialog.show();
                return true;
            }
        } else if (itemId == R.id.action_video_info) {
            // Shows the values stored in the model; nothing is read from the file here.
            VideoModel videoModel = this.video;
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this.host.activity);
            View inflate = this.host.activity.getLayoutInflater().inflate(R.layout.video_properties, null);
            ((TextView) inflate.findViewById(R.id.tvVIdeoTitle)).setText(videoModel.getStrTitleVideo());
            ((TextView) inflate.findViewById(R.id.tvVIdeoPath)).setText(videoModel.getStrPath());
            ((TextView) inflate.findViewById(R.id.txtDuration_value)).setText(videoModel.getStrDurations());
            ((TextView) inflate.findViewById(R.id.tvAddedDate)).setText(videoModel.getStrAddDate());
            ((TextView) inflate.findViewById(R.id.tvFileSize)).setText(videoModel.getStrFileSize());
            ((TextView) inflate.findViewById(R.id.tvResolution)).setText(videoModel.getStrResolutions());
            builder2.setView(inflate);
            builder2.create().show();
            return true;
        } else if (itemId == R.id.action_rename) {
            // A new dialog is made for each Rename choice and replaces the reference to the
            // previous one.
            this.renameDialog = new Dialog(this.host.activity);
            this.renameDialog.setContentView(R.layout.rename_item);
            this.renameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // A full-screen window over a transparent background, so the layout draws its own box.
            this.renameDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The back button and taps outside do not close it; only the Cancel button or a
            // successful rename do.
            this.renameDialog.setCancelable(false);
            Button button = (Button) this.renameDialog.findViewById(R.id.btnCancel);
            Button button2 = (Button) this.renameDialog.findViewById(R.id.btnRename);
            final EditText editText = (EditText) this.renameDialog.findViewById(R.id.etVideoName);
            // The title without its last extension, e.g. "clip.final.mp4" gives "clip.final". A
            // title without "." is shown whole.
            editText.setText(FilenameUtils.removeExtension(this.video.getStrTitleVideo()));
            // Posted so that focus, select-all and the keyboard request run after the dialog's
            // view has been laid out.
            editText.post(new Runnable() {
                @Override
                public final void run() {
                    editText.requestFocus();
                    editText.setSelectAllOnFocus(true);
                    ((InputMethodManager) VideoMenuListener.this.host.activity.getSystemService("input_method")).showSoftInput(editText, 0);
                }
            });
            // The rename itself is done by RenameClickListener and RenameAnimatorCallback, which
            // read this listener's video, host and renameDialog.
            button2.setOnClickListener(new RenameClickListener(this, editText));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YoYo.AnimationComposer bounce = YoYo.with(Techniques.BounceIn);
                    bounce.delay(0L);
                    bounce.duration(100L);
                    // Dismisses only after the 100 ms bounce. A dismiss error is printed and
                    // ignored.
                    YoYo.AnimatorCallback callback = new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            try {
                                VideoMenuListener.this.renameDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    bounce.onEnd(callback);
                    bounce.playOn(view);
                }
            });
            this.renameDialog.show();
            return true;
        } else if (itemId == R.id.action_lock) {
            MaterialDialog.Builder lockDialog = new MaterialDialog.Builder(this.host.activity);
            lockDialog.title(this.host.activity.getString(R.string.lockTitle));
            lockDialog.positiveText("Lock");
            lockDialog.negativeText("Cancel");
            MaterialDialog.SingleButtonCallback lockCallback = new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    VideoModel videoModel = VideoMenuListener.this.video;
                    VideoMenuListener.this.pinManager = PinManager.getInstance();
                    File file = new File(videoModel.getStrPath());
                    // A missing file leads to nothing, with no message.
                    if (file.exists()) {
                        // Copying a whole video takes a while: it runs on the lock thread, one
                        // lock at a time, and the lists and screens change on the main thread.
                        VideoMenuListener2.lockExecutor.execute(() -> {
                            String str = VideoLibrary.appFolderPath;
                            // The private copy is named by the title; a title already in the app
                            // folder gets a number, e.g. "clip (1).mp4", so no copy is overwritten.
                            File file2 = new File(str, videoModel.getStrTitleVideo());
                            file2 = FolderUtils.freeFile(file2);
                            try {
                                // file3 is the app folder; if it is absent, it is created together
                                // with its parent folders.
                                File file3 = new File(String.valueOf(str));
                                String path = file3.getPath();
                                // Keeps media scanners out of the private folder
                                File file4 = new File(path, ".nomedia");
                                if (!file3.exists()) {
                                    file3.mkdirs();
                                }
                                if (!file4.exists()) {
                                    file4.createNewFile();
                                }
                                // Opening the stream truncates .nomedia, so the marker file is
                                // left empty.
                                FileOutputStream fileOutputStream = new FileOutputStream(file4);
                                fileOutputStream.flush();
                                fileOutputStream.close();
                                HiddenVideoDatabase hiddenVideoDatabase = new HiddenVideoDatabase(VideoMenuListener.this.host.activity);
                                // The database record is written after the copy, so an IOException
                                // from the copy leaves no record while the original stays
                                // untouched.
                                FileUtils.copyFile(file, file2);
                                // The record holds the video id, the private name, the original
                                // folder and the private folder. For example,
                                // /sdcard/Movies/clip.mp4 locked beside an existing private
                                // clip.mp4 stores "clip (1).mp4", "/sdcard/Movies" and the app
                                // folder.
                                hiddenVideoDatabase.insertHiddenVideo(VideoMenuListener.this.host.activity, new VideoHideModel(videoModel.getStrVidID(), file2.getName(), file.getParent(), file2.getParent()));
                                if (file.exists()) {
                                    // If the original cannot be deleted, the private copy and its
                                    // record remain, and no list or screen change follows.
                                    if (file.delete()) {
                                        VideoMenuListener.this.host.activity.runOnUiThread(() -> {
                                            // The model is removed by object from the shared list.
                                            // The adapter then reloads, and a BaseActivity host is
                                            // given the new list.
                                            MainAppData.appHelper.videoList.remove(videoModel);
                                            VideoListAdapter2 videoListAdapter2 = VideoMenuListener.this.host;
                                            ArrayList<VideoModel> arrayList = MainAppData.appHelper.videoList;
                                            videoListAdapter2.reloadList();
                                            Activity activity = VideoMenuListener.this.host.activity;
                                            if (activity instanceof BaseActivity) {
                                                ((BaseActivity) activity).onVideosLoaded(MainAppData.appHelper.videoList);
                                            }
                                            // Reset before either branch runs.
                                            MainActivity.isLoading = false;
                                            Intent intent = new Intent(VideoMenuListener.this.host.activity, PrivateAct.class);
                                            // When a PIN is set, the user stays here and
                                            // MainActivity.instance, which must be non-null, reloads its
                                            // videos. Otherwise PrivateAct opens with type 0.
                                            if (PinManager.pinStore != null) {
                                                if (PinManager.pinStore.isPinSet()) {
                                                    intent.putExtra("type", 4);
                                                    AppConstants.isEnabled = true;
                                                    MainActivity.instance.loadVideos();
                                                    Toast.makeText(videoListAdapter2.activity, "Lock SuccessFully", 0).show();
                                                    return;
                                                }
                                            }
                                            intent.putExtra("type", 0);
                                            VideoMenuListener.this.host.activity.startActivity(intent);
                                        });
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Toasts have to be made on the main thread, which is why
                                // runOnUiThread is used from the executor.
                                VideoMenuListener.this.host.activity.runOnUiThread(() -> Toast.makeText(VideoMenuListener.this.host.activity, "Lock failed", Toast.LENGTH_SHORT).show());
                            }
                        });
                    }
                }
            };
            lockDialog.onPositive(lockCallback);
            MaterialDialog.SingleButtonCallback cancelCallback = new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            };
            lockDialog.onNegative(cancelCallback);
            lockDialog.show();
            return true;
        } else if (itemId != R.id.action_share) {
            return false;
        } else {
            // The authority is the package name plus ".provider". It must match a FileProvider
            // whose paths cover the file, or getUriForFile throws IllegalArgumentException.
            Uri b = FileProvider.getUriForFile(this.host.activity, this.host.activity.getPackageName() + ".provider", new File(this.video.getStrPath()));
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("video/*");
            intent.putExtra("android.intent.extra.SUBJECT", AppConstants.appName);
            intent.putExtra("android.intent.extra.STREAM", b);
            // createChooser wraps the send intent so that a picker with the title "Share via"
            // appears each time.
            this.host.activity.startActivity(Intent.createChooser(intent, "Share via"));
            return true;
        }
    }
}
