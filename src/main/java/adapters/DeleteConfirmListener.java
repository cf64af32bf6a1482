package adapters;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import java.io.File;

/**
 * Confirm callback for deleting videos. It walks the shared video list and refreshes the adapter's
 * empty state after each entry.
 */
public class DeleteConfirmListener implements q2.g_2.c_2 {
    public final VideoListAdapter adapter;

    public DeleteConfirmListener(VideoListAdapter videoListAdapter) {
        this.adapter = videoListAdapter;
    }

    @Override
    public void a(q2.g_2 dialog, q2.b_2 action) {
        for (VideoModel videoModel : MainAppData.appHelper.allVideos) {
            File file = new File(videoModel.getStrPath());
            if (file.exists() && file.delete()) {
                MainAppData.appHelper.allVideos.remove(videoModel);
                MainAppData.appHelper.allVideos.clear();
                adapter.notifyDataSetChanged();
            }
            adapter.updateEmptyState();
            adapter.notifyDataSetChanged();
        }
    }
}
