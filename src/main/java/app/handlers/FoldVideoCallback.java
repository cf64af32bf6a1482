package app.handlers;

import folders.FolderUtils;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.FoldVideoActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import config.AppConstants;
import config.VideoLibrary;

import loader.VideoLoadCallback;

import java.util.ArrayList;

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
    // Any exception is swallowed. If it occurs before a dismiss call, the loader stays visible.
    try {
      // Rebuild the folder and video lists from the loaded videos
      videos.size();
      // New lists replace the old ones, so references held elsewhere keep their previous contents.
      MainAppData.videoLibrary.folderList = new ArrayList<>();
      MainAppData.videoLibrary.videoList = new ArrayList<>();
      MainAppData.videoLibrary.allFolders = new ArrayList<>();
      VideoLibrary.allVideos = new ArrayList<>();
      MainAppData.videoLibrary.folderList.addAll(FolderUtils.groupByFolder(videos));
      VideoLibrary library = MainAppData.videoLibrary;
      library.allFolders.addAll(library.folderList);
      videos.size();
      int position = activity.folderPosition;
      // Throws IndexOutOfBoundsException when folderPosition is beyond the regrouped list. The
      // catch below absorbs it.
      MainAppData.videoLibrary.folderList.get(activity.folderPosition).getArrayList().size();
      MainAppData.videoLibrary.videoList.addAll(videos);
      VideoLibrary.allVideos.addAll(videos);
      VideoLibrary current = MainAppData.videoLibrary;
      current.currentFolder = current.folderList.get(activity.folderPosition);
      // Leave the screen when the opened folder is no longer at this position
      if (!MainAppData.videoLibrary.currentFolder.getStrFolderName().equals(AppConstants.selectedFolderName)) {
        activity.loader.dismiss();
        activity.onBackPressed();
      } else {
        activity.adapter.refresh();
        activity.loader.dismiss();
      }
    } catch (Exception e) {
    }
  }
}
