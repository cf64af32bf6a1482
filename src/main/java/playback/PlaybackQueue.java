/*
 * Two static lists that list screens fill before starting a player: one of VideoModel, one of
 * SavedStatusModel, shared by every caller.
 */
package playback;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.SavedStatusModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import java.util.ArrayList;

/** The list the player plays (set by the list screens just before they start the player). */
public class PlaybackQueue {
    public static ArrayList<VideoModel> videos = new ArrayList<>();
    public static ArrayList<SavedStatusModel> statusList = new ArrayList<>();
}
