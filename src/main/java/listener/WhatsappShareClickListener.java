/*
 * The path's form picks the route: plain files go to AppConstants.shareFile, while content URIs
 * are sent straight to WhatsApp's package here.
 */
package listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act.Video_Player;

import config.AppConstants;

/**
 * WhatsApp button of Video_Player: sends the video at position to WhatsApp, or opens WhatsApp's
 * store page when it is not installed (as AppConstants.shareFile does for files).
 */
public class WhatsappShareClickListener implements View.OnClickListener {
    public final Video_Player activity;
    public final int position;

    public WhatsappShareClickListener(Video_Player activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (position < 0 || position >= activity.videoList.size()) {
            return;
        }
        String path = activity.videoList.get(position).path;
        if (!path.startsWith("content://")) {
            AppConstants.shareFile(activity, path, "video/*");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        // The content URI is forwarded unchanged, with a read grant added so the receiving app can
        // open it.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Setting the package skips the chooser and targets that one app only.
        intent.setPackage("com.whatsapp");
        // resolveActivity returns null when no installed activity in that package accepts the
        // send. The store page then opens instead of startActivity throwing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
        }
    }
}
