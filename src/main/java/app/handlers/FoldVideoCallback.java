package app.handlers;

import utils.FolderUtils;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.FoldVideoActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import config.AppConstants;
import config.VideoLibrary;

import loader.VideoLoadCallback;

import java.util.ArrayList;

import settings.AppSettings;
import videoui.BaseFragment;

/**
 * Rebuilds the shared video library after a reload and refreshes the folder screen, or leaves it
 * if the folder moved.
 */
public class FoldVideoCallback
    implements VideoLoadCallback {
  public final FoldVideoActivity activity;

  public FoldVideoCallback(FoldVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onVideosLoaded(ArrayList<VideoModel> videos) {
    // Any exception leaves the screen; the loader is released on every path.
    try {
      // Rebuild the folder and video lists from the loaded videos
      videos.size();
      // New lists replace the old ones, so references held elsewhere keep their previous contents.
      MainAppData.appHelper.folders = new ArrayList<>();
      VideoLibrary.videoList = new ArrayList<>();
      MainAppData.appHelper.allFolders = new ArrayList<>();
      MainAppData.appHelper.videos = new ArrayList<>();
      MainAppData.appHelper.folders.addAll(FolderUtils.groupByFolder(videos));
      VideoLibrary library = MainAppData.appHelper;
      library.allFolders.addAll(library.folders);
      videos.size();
      VideoLibrary.videoList.addAll(videos);
      MainAppData.appHelper.videos.addAll(videos);
      BaseFragment.sortVideos(MainAppData.appHelper.videos, AppSettings.getInstance(activity).getSortBy(), AppSettings.getInstance(activity).getSortOrder());
      int position = activity.position;
      // Throws IndexOutOfBoundsException when activity.position is beyond the regrouped list. The
      // catch below absorbs it.
      MainAppData.appHelper.folders.get(activity.position).getArrayList().size();
      VideoLibrary current = MainAppData.appHelper;
      current.currentFolder = current.folders.get(activity.position);
      // Leave the screen when the opened folder is no longer at this position
      if (!MainAppData.appHelper.currentFolder.getStrFolderName().equals(AppConstants.searchQuery)) {
        activity.refreshLoader.release();
        activity.onBackPressed();
      } else {
        activity.videoFragment.refreshVideos();
        activity.refreshLoader.release();
      }
    } catch (Exception e) {
      // The opened folder is gone (its last videos were deleted): leave the screen.
      activity.refreshLoader.release();
      activity.onBackPressed();
    }
  }
}
