package app.handlers;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

import java.util.Objects;

public final class AppUpdateSuccessListener
  implements OnSuccessListener<AppUpdateInfo>
{
  @Override
  public final void onSuccess(AppUpdateInfo result)
  {
    AppUpdateInfo appUpdateInfo = result;
    Objects.requireNonNull(this.activity);
    // Proceeds only when an update is available (2) and IMMEDIATE (1) or FLEXIBLE (0) is allowed.
    if (appUpdateInfo.updateAvailability() == 2) {
      if ((appUpdateInfo.isUpdateTypeAllowed(1) ||
              appUpdateInfo.isUpdateTypeAllowed(0))) {
        try {
          AppUpdateManager manager = this.activity.consentInformation;
          MainActivity mainActivity = this.activity;

          AppUpdateOptions.Builder builder = AppUpdateOptions.newBuilder(0);
          builder.setAllowAssetPackDeletion(true);
          // If launching fails, the exception is printed and swallowed, and the listener returns
          // normally.
          manager.startUpdateFlowForResult(appUpdateInfo,mainActivity,builder.build(),this.activity.permissionRequestCode);
        }
        catch (IntentSender.SendIntentException e)
        {
          String msg=("appUpdateInfoTask:::::11111:::::::: "+ e);
          e.printStackTrace();
        }
      }
    }
  }
  
  public final MainActivity activity;

public AppUpdateSuccessListener(MainActivity activity){this.activity=activity;}
}
