/*
 * Opens the video search screen from the main activity. Below API 23 it opens without any check;
 * on API 23 and above it opens only when read-storage permission is already held.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.VideoSearchAct;

import java.util.Objects;

import permissions.AppContext;

public final class OpenSearchListener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View v)
  {
    MainActivity activity = this.activity;
    Objects.requireNonNull(activity);
    Context context = AppContext.context;
   	// android 6.0 (API 23)
   boolean version23 = Build.VERSION.SDK_INT >= 23;
   	if(version23 == false)
   	{
   		Intent intent = new Intent(activity, VideoSearchAct.class);
   		intent.setFlags(65536);
   		activity.startActivity(intent);
   	}
   	else
   	{
   		boolean hasPermission = AppContext.hasPermission("android.permission.READ_EXTERNAL_STORAGE");
   		// When the permission is missing, the method returns without opening the screen or asking
   		// for permission.
   		if(hasPermission){
   			Intent intent = new Intent(activity, VideoSearchAct.class);
   			intent.setFlags(65536);
   			activity.startActivity(intent);
   		}
   	}
  }
  
  public final MainActivity activity;

public OpenSearchListener(MainActivity r){
  super();
  this.activity=r;
}
}
