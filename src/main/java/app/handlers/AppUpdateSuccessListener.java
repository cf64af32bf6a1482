/*
 * Reacts to a fetched Play update status by starting an update flow on the main activity when an
 * update is available. The activity supplies both the update manager and the request code, so the
 * flow's result comes back to that activity. Launch failures are only printed.
 */
package app.handlers;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

import java.util.Objects;

public final class AppUpdateSuccessListener
  implements OnSuccessListener<AppUpdateInfo>
{
  @Override
  public final void onSuccess(AppUpdateInfo appUpdateInfo)
  {
    Objects.requireNonNull(this.activity);
    // Proceeds only when an update is available and an immediate or a flexible update is allowed.
    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
      if ((appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) ||
              appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))) {
        try {
          AppUpdateManager manager = this.activity.appUpdateManager;
          MainActivity mainActivity = this.activity;

          // Whichever type was found to be allowed, the flow is always started with
          // flexible-update options, and asset-pack deletion is permitted.
          AppUpdateOptions.Builder builder = AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE);
          builder.setAllowAssetPackDeletion(true);
          manager.startUpdateFlowForResult(appUpdateInfo,mainActivity,builder.build(),this.activity.permissionRequestCode);
        }
        catch (IntentSender.SendIntentException e)
        {
          // A failed launch is printed and the method ends, with no retry and no fallback.
          e.printStackTrace();
        }
      }
    }
  }
  
  public final MainActivity activity;

public AppUpdateSuccessListener(MainActivity activity){this.activity=activity;}
}
