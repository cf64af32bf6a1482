package app.handlers;

import android.content.IntentSender;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

import java.util.Objects;

public final class FlexibleUpdateListener
  implements o8.b_2
{
  @Override
  public final void onSuccess(Object result)
  {
    f8.a appUpdateInfo = (f8.a) result;
    Objects.requireNonNull(this.activity);
    // Only this status launches the flow; launch failures are printed and ignored.
    if(appUpdateInfo.a == 3)
    try
    {
      f8.b_2 manager = this.activity.consentInformation;
      MainActivity activity = this.activity;
      int permissionRequestCode = this.activity.permissionRequestCode;
      manager.f(appUpdateInfo,1, activity, permissionRequestCode);
    }
    catch(IntentSender.SendIntentException exception)
    {
      exception.printStackTrace();
    }
    // Checked independently of the branch above, so one result can trigger both the flow and the
    // snackbar.
    if(appUpdateInfo.b == 11)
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
