/*
 * Closes the drawer and opens the private folder screen, choosing its mode from the saved password
 * flag and the PIN store. The saved flag is also copied into a shared static field on
 * AppConstants, where code outside this listener can read it.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PrivateAct;

import java.util.Objects;

import config.AppConstants;
import pinlock.PinManager;

public final class OpenPrivateFolderListener
  implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    activity.drawerLayout.closeDrawers();
    Intent intent = new Intent(activity.appContext, PrivateAct.class);
    boolean isHavePass = AppConstants.prefs.getBoolean("passKey", false);
    AppConstants.flagged = isHavePass;
    // With a saved password, the screen opens with type 4. Without one, type 4 is used only when
    // a PIN is set; otherwise type 0 starts from appContext.
    if (isHavePass == true) {
      intent.putExtra("type", 4);
      activity.startActivity(intent);
    } else {
      // These checks throw when the activity's PIN manager is null, even though pinStore itself is
      // read statically from the class.
      Objects.requireNonNull(activity.pinManager);
      if (PinManager.pinStore != null) {
        Objects.requireNonNull(activity.pinManager);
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

  public final MainActivity activity;

  public OpenPrivateFolderListener(MainActivity r) {
    super();

    activity = r;
  }
}
