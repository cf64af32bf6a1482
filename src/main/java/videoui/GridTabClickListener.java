/*
 * Click handler for the second tab of a MediaTabsFragment: it dims the first tab's text to
 * fadeblack, sets the second tab's to black, and jumps the pager to page 1 with no smooth scroll.
 */
package videoui;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

public final class GridTabClickListener implements View.OnClickListener
{
    public final MediaTabsFragment fragment;

    public GridTabClickListener(MediaTabsFragment mediaTabsFragment)
    {
        this.fragment = mediaTabsFragment;
    }

    @Override
    public final void onClick(View view)
    {
        MediaTabsFragment mediaTabsFragment = this.fragment;
        mediaTabsFragment.firstTabText.setTextColor(mediaTabsFragment.getResources().getColor(R.color.fadeblack));
        mediaTabsFragment.secondTabText.setTextColor(mediaTabsFragment.getResources().getColor(R.color.black));
        mediaTabsFragment.viewPager.setCurrentItem(1, false);
    }
}
