package app.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.VideoPlayerActivity;

import config.AppConstants;

import java.io.File;

import playback.PlaybackQueue;

public final class ShareVideoClickListener
    implements View.OnClickListener {
  public final VideoPlayerActivity activity;

  public ShareVideoClickListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    VideoPlayerActivity activity = this.activity;
    // currentIndex must be a valid index into PlaybackQueue.videos, or get throws.
    activity.pendingFile = new File(PlaybackQueue.videos.get(activity.currentIndex).getStrPath());
    // The authority is the package name plus ".provider", which must match a FileProvider declared
    // for the app, or getUriForFile throws IllegalArgumentException.
    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(String.valueOf(activity.pendingFile)));
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("video/*");
    intent.putExtra("android.intent.extra.SUBJECT", AppConstants.appName);
    intent.putExtra("android.intent.extra.STREAM", uri);
    activity.startActivity(Intent.createChooser(intent, "Share via"));
  }
}
