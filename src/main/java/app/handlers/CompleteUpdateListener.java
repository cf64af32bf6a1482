package app.handlers;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

public final class CompleteUpdateListener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    // Each click makes exactly one call on the activity's appUpdateManager field.
    this.activity.appUpdateManager.completeUpdate();
  }
  
  public final MainActivity activity;

public CompleteUpdateListener(MainActivity a){
  super();
  this.activity=a;
}
}
