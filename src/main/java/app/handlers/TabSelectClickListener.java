/*
 * Switches MainActivity to the video tab. It sets the static tab state to tab 1 and not-folder,
 * shows the sort icon, and swaps the tab text colours. It then moves the view pager to page 1
 * without animation.
 */
package app.handlers;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

public final class TabSelectClickListener
    implements View.OnClickListener {
  public final MainActivity activity;

  public TabSelectClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    MainActivity activity = this.activity;
    // With currentTab at 1, SortClickListener opens the sort dialog instead of its toast.
    MainActivity.currentTab = 1;
    MainActivity.isFolderTab = false;
    activity.sortIcon.setVisibility(View.VISIBLE);
    activity.videoTabText.setTextColor(activity.getResources().getColor(R.color.black));
    activity.folderTabTextView.setTextColor(activity.getResources().getColor(R.color.fadeblack));
    activity.mainViewPager.setCurrentItem(1, false);
  }
}
