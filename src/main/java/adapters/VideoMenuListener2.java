/*
 * Handles the popup menu of one video row: delete, share, rename, info and lock. From Android 11
 * on, delete asks the system to confirm through MediaStore.createDeleteRequest, with request code
 * 1111 sent to the activity. On older versions a dialog confirms and then deleteVideo runs. Rename
 * opens a dialog whose rename button goes to RenameClickListener2, which hands this listener on to
 * RenameAnimationCallback. Lock copies the video into the private folder on a single background
 * thread, records it in HiddenVideoDatabase, deletes the original, and updates the lists on the
 * main thread. The row position is a static field, so every instance shares the value set by the
 * most recent constructor.
 */
package adapters;

import app.handlers.BaseActivity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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

import pinlock.PinManager;
import config.AppConstants;
import config.VideoLibrary;
import database.HiddenVideoDatabase;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import scanner.FolderScanner;
import analytics.Analytics;
import videoui.MainVideosFragment;

import org.apache.commons.io.FileUtils;
import utils.FolderUtils;
import org.apache.commons.io.FilenameUtils;

import androidx.appcompat.widget.PopupMenu;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class VideoMenuListener2 implements PopupMenu.OnMenuItemClickListener {
    /**
     * Shared by all instances and overwritten by each constructor; deleteVideo reports this value
     * to onItemRemoved.
     */
    public static int position;
    public final VideoListAdapter adapter;
    public final VideoModel video;
    /**
     * The external video collection; the delete query and the row URIs are built from it.
     */
    public Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Each row URI found for a delete is appended, and the whole list is passed to
     * createDeleteRequest.
     */
    public List<Uri> pendingDeleteUris = new ArrayList<>();
    public Dialog renameDialog;
    public PinManager pinManager;
    /** Runs the file copies of lock and unlock, one at a time, off the main thread. */
    public static final ExecutorService lockExecutor = Executors.newSingleThreadExecutor();

    public VideoMenuListener2(VideoListAdapter adapter, VideoModel video, int position) {
        this.adapter = adapter;
        this.video = video;
        VideoMenuListener2.position = position;
    }

    /**
     * Deletes without system confirmation: the media-store row, then the app list, a folder scan
     * and the Videos page are refreshed, then the file itself is removed. The app list and the
     * adapter listener are updated even when the file was already missing.
     */
    public void deleteVideo(VideoModel video) {
        File file = new File(video.getStrPath());
        String path = file.getPath();

        if (file.exists()) {
            Context context = this.adapter.activity;

            String absolutePath = file.getAbsolutePath();
            String[] selectionArgs = {absolutePath};

            Uri contentUri = MediaStore.Files.getContentUri("external");
            String[] deleteArgs = {absolutePath};
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = MediaStore.Files.getContentUri("external");

            String message = "delete: " + uri;
            contentResolver.delete(uri, "_data=?", deleteArgs);
            // Sets the shared app-data refreshing flag.
            MainAppData.appHelper.isRefreshing = true;

            Toast.makeText(context, "Delete Successfully", Toast.LENGTH_SHORT).show();
            new FolderScanner(context, new File(AppConstants.videosFolderPath));

            // The list refresh runs before the file itself is deleted below; the Videos page may not
            // have been opened yet.
            if (MainVideosFragment.instance != null) MainVideosFragment.instance.refreshVideos();
            // A second row delete, only if the file is still there after the refresh.
            if (file.exists()) {
                contentResolver.delete(contentUri, "_data=?", selectionArgs);
            }
            // The success toast and log come only when this delete succeeds; a file already gone
            // logs "not Deleted".
            if (!file.exists() || !file.delete()) {
                System.out.println("file not Deleted :" + path);
            } else {
                Toast.makeText(this.adapter.activity, "Delete Successfully", Toast.LENGTH_SHORT).show();
                System.out.println("file Deleted :" + path);
            }

        }

        this.adapter.activity.sendBroadcast(new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                Uri.fromFile(new File(path))));
        // Removes the model from the shared app list by equals.
        MainAppData.appHelper.videoList.remove(video);
        VideoListAdapter videoListAdapter = this.adapter;
        if (videoListAdapter != null) {
            // Reports the static position, which belongs to the most recently built listener.
            videoListAdapter.listener.onItemRemoved(position);
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Cursor cursor = null;
        switch (item.getItemId()) {
            case R.id.action_delete: {
                File file = new File(video.getStrPath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    String path = file.getPath();
                    String[] projection = {MediaStore.Video.Media._ID};

                    // Looks up the _ID of the row whose DATA column equals the file path.
                    String selection = MediaStore.Video.Media.DATA + "= ?";
                    String[] selectionArgs = {path};
                    try {
                        cursor = this.adapter.activity.getContentResolver().query(this.mediaUri, projection, selection, selectionArgs, null);
                        // Runs at most once: the trailing break ends the loop, and only the first
                        // row is used. A null cursor throws here and lands in the catch below.
                        while (true) {
                            //noinspection ConstantConditions
                            if (cursor.moveToFirst()) {
                                //noinspection ConstantConditions
                                int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                                int idx = cursor.getInt(idColumn);
                                Uri rowUri = Uri.withAppendedPath(this.mediaUri, String.valueOf(idx));
                                this.pendingDeleteUris.add(rowUri);
                                Activity myAct = this.adapter.activity;

                                RecyclerView recyclerView;
                                IntentSender intentSender;
                                List<Uri> pendingDeleteUri = this.pendingDeleteUris;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    // Ask the system to confirm deleting the media entry
                                    PendingIntent deleteRequest =
                                            MediaStore.createDeleteRequest(myAct.getContentResolver(), pendingDeleteUri);
                                    try {
                                        intentSender = deleteRequest.getIntentSender();
                                        recyclerView = MainVideosFragment.recyclerView;
                                        // The result, with code 1111, goes to the activity's
                                        // onActivityResult; nothing in this method removes the
                                        // video from the lists.
                                        myAct.startIntentSenderForResult(intentSender, 1111, null, 0, 0, 0);
                                    } catch (IntentSender.SendIntentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                } else {
                    // Before Android 11 the file is deleted directly after an in-app confirmation.
                    MaterialDialog.Builder deleteDialog = new MaterialDialog.Builder(this.adapter.activity);
                    deleteDialog.title("Delete");
                    deleteDialog.content(Analytics.append("Confirm Delete", " ").append(this.video.getStrTitleVideo()).append(" ?").toString());
                    deleteDialog.positiveText("Delete");
                    deleteDialog.negativeText("Cancel");
                    MaterialDialog.SingleButtonCallback deleteCallback = new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The dialog's positive button runs the direct delete for this
                            // listener's video.
                            VideoMenuListener2.this.deleteVideo(VideoMenuListener2.this.video);
                        }
                    };
                    deleteDialog.onPositive(deleteCallback);
                    MaterialDialog.SingleButtonCallback cancelCallback = new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    };
                    deleteDialog.onNegative(cancelCallback);
                    deleteDialog.show();
                }

                return true;
            }

            case R.id.action_share: {
                // The file is shared as a content URI from the app's FileProvider.
                Uri fileUri = FileProvider.getUriForFile(this.adapter.activity, this.adapter.activity.getPackageName() + ".provider", new File(video.getStrPath()));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, AppConstants.appName);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                this.adapter.activity.startActivity(Intent.createChooser(shareIntent, "Share via"));

                return true;
            }

            case R.id.action_rename: {
                // Kept in a field so RenameAnimationCallback can dismiss it after a successful
                // rename.
                renameDialog = new Dialog(adapter.activity);
                renameDialog.setContentView(R.layout.rename_item);
                Objects.requireNonNull(renameDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                renameDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

                // Back and outside taps are ignored; the dialog closes only through Cancel or a
                // successful rename.
                renameDialog.setCancelable(false);

                Button txtCancel = renameDialog.findViewById(R.id.btnCancel);
                Button txtRename = renameDialog.findViewById(R.id.btnRename);
                EditText nameEdit = renameDialog.findViewById(R.id.etVideoName);
                // Shows the title without its last extension: "clip.final.mp4" becomes
                // "clip.final". A title with no "." is shown whole.
                nameEdit.setText(FilenameUtils.removeExtension(video.getStrTitleVideo()));
                // Posted so focus and the soft keyboard are requested after the dialog's views are
                // attached.
                nameEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        nameEdit.requestFocus();
                        nameEdit.setSelectAllOnFocus(true);
                        ((InputMethodManager) adapter.activity.getSystemService(
                                Context.INPUT_METHOD_SERVICE)).showSoftInput(nameEdit, 0);
                    }
                });

                // RenameClickListener2 gets this listener and the field; RenameAnimationCallback
                // later reads both through it.
                txtRename.setOnClickListener(new RenameClickListener2(this, nameEdit));
                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The Cancel button bounces for 100 ms, and the dialog is dismissed when
                        // the animation ends.
                        YoYo.AnimationComposer bounce = YoYo.with(Techniques.BounceIn);
                        bounce.delay(0);
                        bounce.duration(100);

                        YoYo.AnimatorCallback animatorCallback = new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                try {
                                    renameDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        bounce.onEnd(animatorCallback);
                        bounce.playOn(txtCancel);
                    }
                });
                renameDialog.show();


                return true;
            }

            case R.id.action_video_info: {
                VideoModel video = this.video;
                AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
                LayoutInflater inflater = this.adapter.activity.getLayoutInflater();
                // Inflated with no parent; the dialog builder takes the view as its content.
                View view = inflater.inflate(R.layout.video_properties, null);
                ((TextView) view.findViewById(R.id.tvVIdeoTitle)).setText(video.getStrTitleVideo());
                ((TextView) view.findViewById(R.id.tvVIdeoPath)).setText(video.getStrPath());
                ((TextView) view.findViewById(R.id.txtDuration_value)).setText(video.getStrDurations());
                ((TextView) view.findViewById(R.id.tvAddedDate)).setText(video.getStrAddDate());
                ((TextView) view.findViewById(R.id.tvFileSize)).setText(video.getStrFileSize());
                ((TextView) view.findViewById(R.id.tvResolution)).setText(video.getStrResolutions());

                builder.setView(view);
                builder.create().show();
                return true;
            }

            case R.id.action_lock: {
                MaterialDialog.Builder lockDialog = new MaterialDialog.Builder(this.adapter.activity);
                lockDialog.title(adapter.activity.getString(R.string.lockTitle));
                lockDialog.positiveText("Lock");
                lockDialog.negativeText("Cancel");

                MaterialDialog.SingleButtonCallback lockCallback = new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        VideoModel videoName = video;
                        pinManager = PinManager.getInstance();
                        File file = new File(videoName.getStrPath());
                        // When the file is missing, confirming the lock does nothing.
                        if (file.exists()) {
                            // Copying a whole video takes a while: it runs on the lock thread, one
                            // lock at a time, and the lists and screens change on the main thread.
                            lockExecutor.execute(() -> {
                                File hiddenVideo = new File(VideoLibrary.appFolderPath, videoName.getStrTitleVideo());
                                // A title already in the private folder gets a number, e.g.
                                // "clip (1).mp4", so no private copy is overwritten.
                                hiddenVideo = FolderUtils.freeFile(hiddenVideo);
                                try {
                                    File appFolder = new File(String.valueOf(VideoLibrary.appFolderPath));
                                    String nomedia = appFolder.getPath();
                                    File nomediaFile = new File(nomedia, ".nomedia");
                                    // Creates the private folder and an empty ".nomedia" file in
                                    // it on the first lock.
                                    if (!appFolder.exists())
                                        appFolder.mkdirs();

                                    if (!nomediaFile.exists())
                                        nomediaFile.createNewFile();

                                    // Opening the stream truncates ".nomedia" to zero bytes.
                                    FileOutputStream fos = new FileOutputStream(nomediaFile);
                                    fos.flush();
                                    fos.close();
                                    HiddenVideoDatabase videoHideHelper = new HiddenVideoDatabase(adapter.activity);
                                    // The database row, under the copy's name, is written once the
                                    // copy is made. If the copy throws, no row is written, the
                                    // original is kept and the list is unchanged.
                                    FileUtils.copyFile(file, hiddenVideo);
                                    videoHideHelper.insertHiddenVideo(adapter.activity, new VideoHideModel(videoName.getStrVidID(), hiddenVideo.getName(), file.getParent(), hiddenVideo.getParent()));
                                    // When the original cannot be deleted, the private copy and
                                    // its row stay, and the list is unchanged.
                                    if (file.exists() && file.delete()) {
                                        // List and screen changes go back to the main thread,
                                        // since this lambda runs on the lock thread.
                                        adapter.activity.runOnUiThread(() -> {
                                            MainAppData.appHelper.videoList.remove(videoName);
                                            VideoListAdapter videoListAdapter2 = adapter;
                                            ArrayList<VideoModel> videoList1 = MainAppData.appHelper.videoList;
                                            videoListAdapter2.updateEmptyState();

                                            // Other screens derived from BaseActivity get the
                                            // updated list.
                                            if (adapter.activity instanceof BaseActivity)
                                                ((BaseActivity) adapter.activity).onVideosLoaded(MainAppData.appHelper.videoList);

                                            MainActivity.isLoading = false;
                                            Intent intent = new Intent(adapter.activity, PrivateAct.class);

                                            // When a PIN is set, videos are reloaded and a
                                            // toast is shown without starting PrivateAct. Otherwise
                                            // PrivateAct starts with type 0.
                                            if (PinManager.pinStore != null && PinManager.pinStore.isPinSet()) {
                                                intent.putExtra("type", 4);
                                                AppConstants.isEnabled = true;
                                                // In the PIN branch the intent built above is never
                                                // started.
                                                MainActivity.instance.loadVideos();
                                                Toast.makeText(adapter.activity, "Lock SuccessFully", Toast.LENGTH_SHORT).show();
                                            } else {
                                                intent.putExtra("type", 0);
                                                adapter.activity.startActivity(intent);
                                            }
                                        });
                                    }
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                    // Only IOException is reported; the toast is posted to the
                                    // main thread.
                                    adapter.activity.runOnUiThread(() -> Toast.makeText(adapter.activity, "Lock failed", Toast.LENGTH_SHORT).show());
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
            }
        }
        // Unknown item ids return false so the menu does not treat the click as handled.
        return false;
    }
}
