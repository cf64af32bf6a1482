package app.handlers;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;


public final class OpenDrawerListener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {  
	  DrawerLayout drawerLayout = activity.drawerLayout;
	  int gravity = Gravity.LEFT;
	  // Animates the left drawer open; fails loudly, naming the gravity, when the layout has none.
	    drawerLayout.openDrawer(gravity);
  }
  
  public final MainActivity activity;

public OpenDrawerListener(MainActivity r){super();this.activity=r;}
}
