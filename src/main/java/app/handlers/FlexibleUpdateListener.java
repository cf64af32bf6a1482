/*
 * Resumes an update that the app already started, and shows the main activity's update snackbar
 * once a flexible download has finished. Both checks read the same fetched status, and the
 * activity supplies the manager and the request code.
 */
package app.handlers;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

import java.util.Objects;

public final class FlexibleUpdateListener
  implements OnSuccessListener<AppUpdateInfo>
{
  @Override
  public final void onSuccess(AppUpdateInfo appUpdateInfo)
  {
    Objects.requireNonNull(this.activity);
    // This condition has no braces, so it guards only the try block. The download check below runs
    // for every status.
    if(appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
    try
    {
      AppUpdateManager manager = this.activity.appUpdateManager;
      MainActivity activity = this.activity;
      int permissionRequestCode = this.activity.permissionRequestCode;
      // A resumed flow is relaunched as immediate and reuses the activity's request code, so its
      // result returns to that activity.
      manager.startUpdateFlowForResult(appUpdateInfo,AppUpdateType.IMMEDIATE, activity, permissionRequestCode);
    }
    catch(IntentSender.SendIntentException exception)
    {
      exception.printStackTrace();
    }
    if(appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED)
    {
      this.activity.showUpdateSnackbar();
    }
  }
  
  public final MainActivity activity;

public FlexibleUpdateListener(MainActivity r){
  super();
  this.activity=r;
}
}
