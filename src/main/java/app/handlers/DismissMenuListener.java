/*
 * On click, closes the main activity's permission prompt and then asks for storage permission only
 * when it is not already held. A user who already has the permission sees no request.
 */
package app.handlers;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

public final class DismissMenuListener
  implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    MainActivity activity = this.activity;
    activity.allowPermissionDialog.dismiss();
    if (!activity.hasStoragePermission()){
      activity.requestStoragePermission();
    }
  }

  public final MainActivity activity;

  public DismissMenuListener(MainActivity a){
    super();

    this.activity =a;
  }
}
