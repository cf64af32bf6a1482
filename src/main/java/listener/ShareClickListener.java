/*
 * The position is fixed when the listener is created, unlike the save button's currentPosition.
 * shareUri turns the stored path into a URI that another app can read.
 */
package listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act.Video_Player;

import java.io.File;

import config.AppConstants;

/**
 * Share button of Video_Player: the video at position, through the share chooser.
 */
public class ShareClickListener implements View.OnClickListener {
    public final Video_Player activity;
    public final int position;

    public ShareClickListener(Video_Player activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /** A status path is a content URI (the .Statuses folder grant) or a file (shared by the FileProvider). */
    public static Uri shareUri(Context context, String path) {
        // Content URIs from the folder grant pass through unchanged. A plain path such as one
        // ending in a.mp4 goes through the FileProvider with authority <package>.provider, which
        // must be declared to cover that folder.
        if (path.startsWith("content://")) {
            return Uri.parse(path);
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
    }

    @Override
    public void onClick(View view) {
        // A stale position after the list shrank makes the tap do nothing.
        if (position < 0 || position >= activity.videoList.size()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, AppConstants.appName);
        intent.putExtra(Intent.EXTRA_STREAM, shareUri(activity, activity.videoList.get(position).path));
        // The read grant lets the chosen app open the URI without needing its own storage
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
