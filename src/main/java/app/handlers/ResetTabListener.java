package app.handlers;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import java.util.Objects;

public final class ResetTabListener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    MainActivity activity = this.activity;
    Objects.requireNonNull(activity);
    // Returns to the first tab (folders): clears the tab index, hides the sort icon, and highlights
    // the folder label over the video label.
    MainActivity.currentTab = 0;
    activity.sortIcon.setVisibility(View.GONE);
    activity.folderTabTextView.setTextColor(activity.getResources().getColor(R.color.black));
    activity.videoTabText.setTextColor(activity.getResources().getColor(R.color.fadeblack));
    activity.mainViewPager.setCurrentItem(0,false);
  }
  
  public final MainActivity activity;

public ResetTabListener(MainActivity r){

super();
this.activity=r;
}
}
