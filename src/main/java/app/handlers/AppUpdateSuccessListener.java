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
    // Proceeds only when field a is 2 and a(1) or a(0) is true; otherwise nothing happens.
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
