/*
 * Two static helpers: one sends a set of video files to other apps through a share chooser, the
 * other takes the extension from the last name segment of a path.
 */
package utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import java.io.File;
import java.util.ArrayList;

/** Video helpers: sharing videos and reading a file's extension. */
public class AppContext {

    /** Shares the videos' files through the app's FileProvider with a chooser. */
    public static void shareVideos(Activity activity, ArrayList<VideoModel> videos) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (VideoModel video : videos) {
            // The authority is the package name plus ".provider", which must match a declared
            // FileProvider. getUriForFile throws IllegalArgumentException for a file outside that
            // provider's roots.
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(video.getStrPath())));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("video/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /** The extension of a path, without the dot ("" when there is none). */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last segment counts: "a.b/clip.x.mp4" gives "mp4", "notes" gives "", and
        // ".nomedia" gives "nomedia".
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
