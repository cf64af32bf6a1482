/*
 * Requests storage permissions and closes the allow dialog, but only while the permissions are not
 * yet held. If they are already granted, the click does nothing and the dialog stays open.
 */
package app.handlers;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.AllowDennyActivity;

public final class PermissionDialogListener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    AllowDennyActivity activity = this.activity;
    if (!activity.hasStoragePermissions()) {
    	activity.requestStoragePermissions();
    	activity.allowDialog.dismiss();
    }
  }
  
  public final AllowDennyActivity activity;

public PermissionDialogListener(AllowDennyActivity activity){this.activity=activity;
}
}
