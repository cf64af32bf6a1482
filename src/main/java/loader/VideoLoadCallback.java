/*
 * LoadTask posts its finished list here on the main looper, so implementations can touch views
 * directly.
 */
package loader;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import java.util.ArrayList;

/** Receives the loaded videos on the main thread. */
public interface VideoLoadCallback {
    void onVideosLoaded(ArrayList<VideoModel> videos);
}
