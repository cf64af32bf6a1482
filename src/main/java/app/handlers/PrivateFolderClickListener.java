package app.handlers;

import android.content.Intent;
import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PrivateAct;

import config.AppConstants;

import pinlock.PinManager;

public final class PrivateFolderClickListener
    implements View.OnClickListener {
  public final MainActivity activity;

  public PrivateFolderClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    MainActivity activity = this.activity;
    // Set before either activity starts, so it also holds on both paths.
    MainActivity.isInternalLaunch = true;
    Intent intent = new Intent(activity.appContext, PrivateAct.class);
    // The assignment inside the condition refreshes AppConstants.flagged from preferences. A
    // missing key counts as false.
    if (AppConstants.flagged = AppConstants.prefs.getBoolean("passKey", false)) {
      intent.putExtra("type", 4);
      activity.startActivity(intent);
    } else {
      // Without a pass key, type 4 is still used when a PIN is set. Otherwise
      // type 0 starts from the host activity.
      if (PinManager.pinStore != null) {
        if (PinManager.pinStore.isPinSet()) {
          intent.putExtra("type", 4);
          activity.startActivity(intent);
          return;
        }
      }
      intent.putExtra("type", 0);
      activity.appContext.startActivity(intent);
    }
  }
}
