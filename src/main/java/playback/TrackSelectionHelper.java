/*
 * Wraps the player's DefaultTrackSelector so a screen can open the stock track-choice dialog for
 * one renderer index. The constructor only keeps the selector and a factory. showSelectionDialog
 * builds and shows the dialog at once, and the dialog writes the user's choice back into the
 * selector.
 */
package playback;

import android.app.Activity;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;

/**
 * Opens the track picker of one renderer (audio, video or text) over the player's track selector.
 * The chosen tracks are applied to the selector as its override for that renderer.
 */
public class TrackSelectionHelper {
    public final DefaultTrackSelector selector;
    public final ExoTrackSelection.Factory adaptiveTrackSelectionFactory;

    public TrackSelectionHelper(DefaultTrackSelector selector, ExoTrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.selector = selector;
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }

    /** trackInfo is the selector's current mapping; the dialog reads it again from the selector. */
    public void showSelectionDialog(Activity activity, CharSequence title,
                                    MappingTrackSelector.MappedTrackInfo trackInfo, int rendererIndex) {
        // rendererIndex must name a renderer in the selector's current mapping. The title is shown
        // at the top of the dialog.
        new TrackSelectionDialogBuilder(activity, title, selector, rendererIndex).build().show();
    }
}
