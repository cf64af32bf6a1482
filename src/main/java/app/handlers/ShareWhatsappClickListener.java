package app.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.WhatsappPlayerActivity;

import config.AppConstants;

import java.io.File;

public final class ShareWhatsappClickListener
    implements View.OnClickListener {
  public final WhatsappPlayerActivity activity;

  public ShareWhatsappClickListener(WhatsappPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    WhatsappPlayerActivity activity = this.activity;
    // Uses the same authority rule as the player share: the package name plus ".provider".
    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(String.valueOf(activity.currentFile)));
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("video/*");
    intent.putExtra("android.intent.extra.SUBJECT", AppConstants.appName);
    intent.putExtra("android.intent.extra.STREAM", uri);
    activity.startActivity(Intent.createChooser(intent, "Share via"));
  }
}
