/*
 * Closes the permission dialog and starts the main activity from it. The permission activity is
 * not finished, so it stays below the main activity in the back stack.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.AllowDennyActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

public final class OpenMainListener
  implements View.OnClickListener
{
  public final AllowDennyActivity activity;

  public OpenMainListener(AllowDennyActivity activity){this.activity=activity;
  }

  @Override
  public final void onClick(View view)
  {
    AllowDennyActivity activity = this.activity;
    activity.permissionDialog.dismiss();
    activity.startActivity(new Intent(activity, MainActivity.class));
  }
}
