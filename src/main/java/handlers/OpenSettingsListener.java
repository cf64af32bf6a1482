/*
 * The dialog is read from the activity at tap time, so storagePermissionDialog must be set before
 * the button can be tapped.
 */
package handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

/**
 * "Go Setting" in MainActivity's permission dialog: closes the dialog and opens this app's system
 * details page; the result returns to MainActivity with request code 101.
 */
public final class OpenSettingsListener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    MainActivity activity = this.activity;
    activity.storagePermissionDialog.dismiss();
    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
    // The "package" URI carrying this app's id tells the settings screen which app's details page
    // to show.
    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
    activity.startActivityForResult(intent, 101);
  }

  public final MainActivity activity;

  public OpenSettingsListener(MainActivity activity) {this.activity=activity;}
}
