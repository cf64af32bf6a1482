/*
 * Base class for the video pages: subclasses override onRefresh and onMainReturn, and refresh just
 * calls onRefresh. applySort picks a shared video list by page type and sorts it in place through
 * sortVideos. sortVideos builds a comparator from the stored sort field and reverses it for
 * descending labels. The lists are shared statics, so sorting on one page changes the order every
 * other holder of that list sees.
 */
package videoui;

import androidx.fragment.app.Fragment;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import config.VideoLibrary;
import settings.AppSettings;

/**
 * A page of the video screens. applySort orders the list the page shows (all videos on the main
 * Videos page, the opened folder's videos in a folder) by the stored sort field and direction;
 * refresh redraws the page.
 */
public abstract class BaseFragment extends Fragment {

    public void onRefresh() {
    }

    public void onMainReturn() {
    }

    public void refresh() {
        onRefresh();
    }

    public void applySort() {
        AppSettings settings = AppSettings.getInstance(requireContext());
        // FoldVideosFragment sorts VideoLibrary.allVideos; any other page sorts
        // MainAppData.appHelper.videos.
        ArrayList<VideoModel> videos = this instanceof FoldVideosFragment ? VideoLibrary.allVideos : MainAppData.appHelper.videos;
        sortVideos(videos, settings.getSortBy(), settings.getSortOrder());
    }

    /**
     * Sorts in place, stable: videos with equal keys keep their order. Labels starting "From Z",
     * "From new", "From big" or "From long" sort descending, the others ascending.
     */
    public static void sortVideos(ArrayList<VideoModel> videos, String sortBy, String sortOrder) {
        if (videos == null) {
            return;
        }
        Comparator<VideoModel> comparator;
        // Any field other than "Date", "Size" or "Length" falls back to a case-insensitive title
        // sort.
        if (sortBy.equals("Date")) {
            comparator = (a, b) -> Long.compare(a.getAddDate(), b.getAddDate());
        } else if (sortBy.equals("Size")) {
            comparator = (a, b) -> Long.compare(a.getFileSize(), b.getFileSize());
        } else if (sortBy.equals("Length")) {
            comparator = (a, b) -> Long.compare(durationOf(a.getStrDurations()), durationOf(b.getStrDurations()));
        } else {
            comparator = (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.getStrTitleVideo(), b.getStrTitleVideo());
        }
        // Labels are matched by prefix only. "From big to small" reverses the order, while "From
        // small to big" and any unknown label keep ascending order.
        if (sortOrder.startsWith("From Z") || sortOrder.startsWith("From new") || sortOrder.startsWith("From big")
                || sortOrder.startsWith("From long")) {
            comparator = comparator.reversed();
        }
        Collections.sort(videos, comparator);
    }

    /** "mm:ss" or "h:mm:ss" in seconds. */
    static long durationOf(String duration) {
        if (duration == null) {
            return 0;
        }
        long seconds = 0;
        try {
            // Each part multiplies the running total by 60: "1:02:03" goes 0, 1, 62, 3723 seconds,
            // and "4:05" gives 245.
            for (String part : duration.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part);
            }
        } catch (NumberFormatException e) {
            // Any non-numeric part, an empty string included, makes the whole duration 0, so such
            // videos sort as the shortest.
            return 0;
        }
        return seconds;
    }
}
