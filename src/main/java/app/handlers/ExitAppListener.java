/*
 * Closes the storage-permission dialog, then finishes this activity together with the activities
 * below it in its task that share its affinity.
 */
package app.handlers;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

public final class ExitAppListener
  implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    activity.storagePermissionDialog.dismiss();
    activity.finishAffinity();
  }

  public final MainActivity activity;

  public ExitAppListener(MainActivity a){
    super();

    activity = a;
  }
}
