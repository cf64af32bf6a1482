/*
 * Checks FolderUtils.groupByFolder, which groups videos by parent directory into FolderModels
 * named after the directory's last segment. Each folder keeps its videos in the order given, and
 * folders are ordered by name and then by full path, so the result does not depend on input order.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.FolderModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FolderUtilsTest {

    private static VideoModel video(String path) {
        // Only the path varies between test videos; the title is the text after its last slash.
        return new VideoModel("1", path, path.substring(path.lastIndexOf('/') + 1), "00:01", null, "1 KB", "01/01/2024");
    }

    @Test
    public void oneFolderKeepsItsVideosInLoadOrder() {
        VideoModel b = video("/sdcard/Movies/b.mp4");
        VideoModel a = video("/sdcard/Movies/a.mp4");
        ArrayList<FolderModel> folders = FolderUtils.groupByFolder(new ArrayList<>(Arrays.asList(b, a)));
        assertEquals(1, folders.size());
        assertEquals("Movies", folders.get(0).getStrFolderName());
        assertEquals("/sdcard/Movies", folders.get(0).getStrFolderPath());
        // b stays ahead of a, so videos inside a folder are not re-sorted.
        assertEquals(Arrays.asList(b, a), folders.get(0).getArrayList());
    }

    @Test
    public void foldersComeInTheSameOrderWhateverTheVideoOrder_equalNamesByPath() {
        VideoModel x = video("/sdcard/z/Clips/x.mp4");
        VideoModel y = video("/sdcard/Camera/y.mp4");
        VideoModel w = video("/sdcard/a/Clips/w.mp4");
        ArrayList<FolderModel> first = FolderUtils.groupByFolder(new ArrayList<>(Arrays.asList(x, y, w)));
        ArrayList<FolderModel> second = FolderUtils.groupByFolder(new ArrayList<>(Arrays.asList(w, y, x)));
        for (ArrayList<FolderModel> folders : Arrays.asList(first, second)) {
            assertEquals(3, folders.size());
            // Camera sorts before Clips, and the two Clips folders are ordered by path, /sdcard/a
            // before /sdcard/z.
            assertEquals("/sdcard/Camera", folders.get(0).getStrFolderPath());
            assertEquals("/sdcard/a/Clips", folders.get(1).getStrFolderPath());
            assertEquals("/sdcard/z/Clips", folders.get(2).getStrFolderPath());
        }
        // x is the only video in /sdcard/z/Clips, so it heads that folder.
        assertSame(x, first.get(2).getArrayList().get(0));
    }
}
