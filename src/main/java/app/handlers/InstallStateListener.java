package app.handlers;

import com.google.android.play.core.install.InstallState;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

import update.InstallUpdateCallback;

/**
 * The two state checks are independent. On 11 the activity finishes the update.
 */
public final class InstallStateListener
    implements InstallUpdateCallback {
  public final MainActivity activity;

  @Override
  public final void onStateUpdated(Object state) {
    MainActivity activity = this.activity;
    // Any other state type throws ClassCastException.
    InstallState installState = (InstallState) state;
    // 2: downloading, 11: downloaded
    if (installState.c() == 2) {
      installState.a();
      installState.e();
    }
    if (installState.c() == 11) {
      activity.completeUpdate();
    }
  }

  public InstallStateListener(MainActivity activity) {
    this.activity = activity;
  }
}
