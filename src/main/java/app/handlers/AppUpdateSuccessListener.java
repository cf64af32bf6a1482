package app.handlers;

import android.content.IntentSender;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

import java.util.Objects;

public final class AppUpdateSuccessListener
  implements o8.b_2
{
  @Override
  public final void onSuccess(Object result)
  {
    f8.a appUpdateInfo = (f8.a) result;
    Objects.requireNonNull(this.activity);
    // Proceeds only when field a is 2 and a(1) or a(0) is true; otherwise nothing happens.
    if (appUpdateInfo.a == 2) {
      if ((appUpdateInfo.a(1) ||
              appUpdateInfo.a(0))) {
        try {
          f8.b_2 manager = this.activity.consentInformation;
          MainActivity mainActivity = this.activity;

          f8.w_2 builder = (f8.w_2) f8.c_2.c(0);
          builder.b = true;
          builder.c |= 2;
          // If launching fails, the exception is printed and swallowed, and the listener returns
          // normally.
          manager.b(appUpdateInfo,mainActivity,builder.a(),this.activity.permissionRequestCode);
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
