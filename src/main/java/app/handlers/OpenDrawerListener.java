package app.handlers;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

import util.Analytics;

public final class OpenDrawerListener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {  
	  DrawerLayout drawerLayout = activity.drawerLayout;
	  int gravity = Gravity.LEFT;
	  View drawerView = drawerLayout.findDrawerWithGravity(gravity);
	  // Fails loudly, naming the gravity, when the layout has no left drawer.
	  if(drawerView==null)
	  {
	    throw (new IllegalArgumentException(Analytics.log("No drawer view found with gravity ").append(DrawerLayout.gravityToString(gravity))
	      .toString()));
	  }
	    // true animates the drawer opening.
	    drawerLayout.openDrawer(drawerView, true);
  }
  
  public final MainActivity activity;

public OpenDrawerListener(MainActivity r){super();this.activity=r;}
}
