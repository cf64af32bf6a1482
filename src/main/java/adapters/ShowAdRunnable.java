/*
 * Posted to the main thread on each video-row bind to make that row's native ad container visible.
 * The executor holder it receives is not stored.
 */
package adapters;

import android.view.View;

public class ShowAdRunnable implements Runnable {
    public final VideoListAdapter.VideoViewHolder viewHolder;

    public ShowAdRunnable(VideoListAdapter.ExecutorHolder executorHolder, VideoListAdapter.VideoViewHolder videoViewHolder) {
        this.viewHolder = videoViewHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.viewHolder.nativeAdContainer.setVisibility(View.VISIBLE);
    }
}
