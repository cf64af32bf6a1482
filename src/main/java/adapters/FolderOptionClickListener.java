/*
 * Opens the folder_option popup menu, anchored to one folder row's option button, using the
 * adapter's activity. It hands this listener to FolderOptionMenuListener, so the menu handler can
 * reach that activity and the row's folder.
 */
package adapters;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.FolderModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import androidx.appcompat.widget.PopupMenu;

public class FolderOptionClickListener implements View.OnClickListener {

    public final FolderListAdapter adapter;
    public final int position;
    /**
     * Folder model captured when the row was bound; the menu handler reads this field and the
     * adapter, while position is only stored.
     */
    public final FolderModel folder;

    public FolderOptionClickListener(FolderListAdapter adapter, int position, FolderModel folder) {
        this.adapter = adapter;
        this.position = position;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(this.adapter.activity, view);
        popupMenu.inflate(R.menu.folder_option);
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new FolderOptionMenuListener(this));
    }

}
