package adapters;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.FolderModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import r.m0_2;

/**
 * Opens the folder_option menu for one folder. FolderOptionMenuListener handles the chosen item
 * through this listener's folder.
 */
public class FolderOptionClickListener implements View.OnClickListener {

    public final FolderListAdapter adapter;
    public final int position;
    public final FolderModel folder;

    public FolderOptionClickListener(FolderListAdapter adapter, int position, FolderModel folder) {
        this.adapter = adapter;
        this.position = position;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        m0_2 popupMenu = new m0_2(this.adapter.activity, view);
        popupMenu.a(R.menu.folder_option);
        popupMenu.b();
        popupMenu.e = new FolderOptionMenuListener(this);
    }

}
