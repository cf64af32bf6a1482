/*
 * Lets a video list adapter reach its hosting screen through this one reference, not through a
 * concrete screen type.
 */
package listeners;

/** Callbacks from a video list adapter to the screen that hosts the list. */
public interface VideoListListener {
    void onMainReturn();

    void onRefresh();

    void onItemRemoved(int position);

    void onListUpdated();

    void onVideoClick(int position);
}
