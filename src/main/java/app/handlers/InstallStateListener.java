/*
 * Listens for Play Core in-app update install states. When the state reports the update as
 * downloaded, it asks MainActivity to show its update snackbar.
 */
package app.handlers;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class InstallStateListener
    implements InstallStateUpdatedListener {
  public final MainActivity activity;

  @Override
  public final void onStateUpdate(InstallState installState) {
    MainActivity activity = this.activity;
    // 2: downloading, 11: downloaded
    if (installState.installStatus() == InstallStatus.DOWNLOADING) {
      installState.bytesDownloaded();
      installState.totalBytesToDownload();
    }
    if (installState.installStatus() == InstallStatus.DOWNLOADED) {
      // Runs for every DOWNLOADED state update this listener receives.
      activity.showUpdateSnackbar();
    }
  }

  public InstallStateListener(MainActivity activity) {
    this.activity = activity;
  }
}
