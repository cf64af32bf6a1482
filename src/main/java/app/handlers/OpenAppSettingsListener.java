/*
 * Closes the permission dialog and opens the system details page for this app's own package.
 * Whatever happens there returns to the activity under request code 101.
 */
package app.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.AllowDennyActivity;

public final class OpenAppSettingsListener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    AllowDennyActivity activity = this.activity;
    activity.permissionDialog.dismiss();
    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
    Uri uri = Uri.fromParts("package", activity.getPackageName(), (String)(null));
    intent.setData(uri);
    activity.startActivityForResult(intent, 101);
  }
  
  public final AllowDennyActivity activity;

  public OpenAppSettingsListener(AllowDennyActivity activity) {this.activity=activity;}
}
