package app.handlers;

import com.google.android.play.core.install.InstallState;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * The two state checks are independent. On 11 the activity finishes the update.
 */
public final class InstallStateListener
    implements InstallStateUpdatedListener {
  public final MainActivity activity;

  @Override
  public final void onStateUpdate(InstallState state) {
    MainActivity activity = this.activity;
    InstallState installState = state;
    // 2: downloading, 11: downloaded
    if (installState.installStatus() == 2) {
      installState.bytesDownloaded();
      installState.totalBytesToDownload();
    }
    if (installState.installStatus() == 11) {
      activity.showUpdateSnackbar();
    }
  }

  public InstallStateListener(MainActivity activity) {
    this.activity = activity;
  }
}
