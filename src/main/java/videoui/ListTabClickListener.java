/*
 * Click handler for the first tab of a MediaTabsFragment: it sets the first tab's text to black,
 * dims the second tab's to fadeblack, and jumps the pager to page 0 with no smooth scroll.
 */
package videoui;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

public final class ListTabClickListener implements View.OnClickListener
{
    public final MediaTabsFragment fragment;

    public ListTabClickListener(MediaTabsFragment mediaTabsFragment)
    {
        this.fragment = mediaTabsFragment;
    }

    @Override
    public final void onClick(View view)
    {
        MediaTabsFragment mediaTabsFragment = this.fragment;
        mediaTabsFragment.firstTabText.setTextColor(mediaTabsFragment.getResources().getColor(R.color.black));
        mediaTabsFragment.secondTabText.setTextColor(mediaTabsFragment.getResources().getColor(R.color.fadeblack));
        mediaTabsFragment.viewPager.setCurrentItem(0, false);
    }
}
