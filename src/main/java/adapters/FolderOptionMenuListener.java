/*
 * Handles item clicks in the folder option menu by sharing all videos in the chosen folder through
 * AppContext.shareVideos, using the adapter's activity.
 */
package adapters;

import android.view.MenuItem;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import analytics.Analytics;
import androidx.appcompat.widget.PopupMenu;
import utils.AppContext;

public class FolderOptionMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final FolderOptionClickListener clickListener;

    public FolderOptionMenuListener(FolderOptionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only action_share is handled here; returning false for any other item leaves it
        // unconsumed, so the menu's default handling applies.
        if (item.getItemId() != R.id.action_share) {
            return false;
        } else {
            Analytics.builder("share-------").append(clickListener.folder.getArrayList()).toString();
            FolderOptionClickListener listener = this.clickListener;
            AppContext.shareVideos(listener.adapter.activity, listener.folder.getArrayList());

            return true;
        }
    }
}
