/*
 * Retries the connection on click and then clears the waiting flag, so the flag is cleared only
 * after retryConnection returns.
 */
package app.handlers;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.launcherActivity;

public class ResetStateListener implements View.OnClickListener
    {
      public final launcherActivity activity;

      public ResetStateListener(launcherActivity activity) {
          this.activity = activity;
      }
    @Override
    public void onClick(View view)
    {
      activity.retryConnection();
      activity.waitingForNetwork = false;
    }
  }
