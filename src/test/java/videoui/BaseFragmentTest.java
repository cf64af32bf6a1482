package videoui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sort rules of the Videos page (the values are the loader's display strings). */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    static VideoModel video(String title, String duration, String size, String date) {
        return new VideoModel("1", "/sdcard/Movies/" + title, title, duration, null, size, date);
    }

    static List<String> sorted(ArrayList<VideoModel> videos, String sortBy, String order) {
        BaseFragment.sortVideos(videos, sortBy, order);
        ArrayList<String> titles = new ArrayList<>();
        for (VideoModel video : videos) {
            titles.add(video.getStrTitleVideo());
        }
        return titles;
    }

    @Test
    public void sizesCompareAcrossUnits_equalKeysKeepTheirOrder() {
        ArrayList<VideoModel> videos = new ArrayList<>(Arrays.asList(
                video("a", "00:01", "1.0 MB", "01/01/2024"), video("b", "00:01", "900.0 KB", "01/01/2024"),
                video("c", "00:01", "1.0 MB", "01/01/2024"), video("d", "00:01", "1.20 GB", "01/01/2024"),
                video("e", "00:01", "12 B", "01/01/2024")));
        assertEquals(Arrays.asList("d", "a", "c", "b", "e"), sorted(videos, "Size", "From big to small"));
        assertEquals(Arrays.asList("e", "b", "a", "c", "d"), sorted(videos, "Size", "From small to big"));
    }

    @Test
    public void lengthDateAndName_useTheirRealOrder() {
        ArrayList<VideoModel> videos = new ArrayList<>(Arrays.asList(
                video("b.mp4", "59:59", "1 B", "31/12/2023"), video("A.mp4", "1:00:00", "1 B", "02/01/2024"),
                video("c.mp4", "00:05", "1 B", "15/06/2023")));
        assertEquals(Arrays.asList("A.mp4", "b.mp4", "c.mp4"), sorted(videos, "Length", "From long to short"));
        assertEquals(Arrays.asList("A.mp4", "b.mp4", "c.mp4"), sorted(videos, "Date", "From new to old"));
        assertEquals(Arrays.asList("c.mp4", "b.mp4", "A.mp4"), sorted(videos, "Date", "From old to new"));
        assertEquals(Arrays.asList("c.mp4", "b.mp4", "A.mp4"), sorted(videos, "Name", "From Z to A"));
        assertEquals(Arrays.asList("A.mp4", "b.mp4", "c.mp4"), sorted(videos, "Name", "From A to Z"));
    }

    @Test
    public void noVideos_andUnreadableValues_doNotFail() {
        BaseFragment.sortVideos(null, "Size", "From big to small");
        assertTrue(sorted(new ArrayList<>(), "Length", "From short to long").isEmpty());
        ArrayList<VideoModel> videos = new ArrayList<>(Arrays.asList(
                video("x", "", "?", ""), video("y", "00:02", "1 B", "01/01/2024")));
        assertEquals(Arrays.asList("x", "y"), sorted(videos, "Length", "From short to long"));
        assertEquals(Arrays.asList("x", "y"), sorted(videos, "Date", "From old to new"));
    }
}
