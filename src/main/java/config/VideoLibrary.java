/*
 * Holds the app's shared media state: folder and video lists, the current folder and video, the
 * playlist, a popup controller and the video service reference. Other code reads and replaces
 * these public fields directly. Creating an instance also creates a PopupPlayerController, which
 * registers a broadcast receiver on the given context.
 */
package config;

import android.content.Context;
import android.os.Environment;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.FolderModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.VideoService;

import java.util.ArrayList;

import analytics.Analytics;

public class VideoLibrary {
 /**
  * Built from AppConstants.appName, so loading this class also runs AppConstants' static
  * initializer; the path is passed with a hidden-folder suffix to Analytics.concat.
  */
 public static final String appFolderPath = Analytics.concat((new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/").append(Environment.DIRECTORY_DOWNLOADS).append("/").append(AppConstants.appName).toString(), "/.HDVideoPlayer/");
 public ArrayList<FolderModel> folders;
 public ArrayList<VideoModel> videos;
 public ArrayList<FolderModel> allFolders;
 public static ArrayList<VideoModel> videoList;
 public static ArrayList<VideoModel> allVideos;
 public boolean isLoading;
 public boolean isRefreshing;
 public boolean isFirstRun;
 public FolderModel currentFolder;
 public VideoModel currentVideo;
 public ArrayList<VideoModel> playlist;
 public PopupPlayerController popupPlayer;
 public VideoService videoService;

 public boolean isPopupShowing() {
  if (popupPlayer == null) {
      return false;
  }
  return popupPlayer.popupView != null;
 }

 public VideoLibrary(Context context) {
  folders = new ArrayList<>();
  videos = new ArrayList<>();
  allFolders = new ArrayList<>();
  // videoList is static, so each new instance replaces the shared list, while allVideos is created
  // once in the static block.
  videoList = new ArrayList<>();
  isLoading = false;
  isRefreshing = false;
  isFirstRun = true;
  playlist = new ArrayList<>();
  popupPlayer = new PopupPlayerController(context);
 }

 static {
  allVideos = new ArrayList<VideoModel>();
 }
}
