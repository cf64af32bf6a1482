/*
 * Each load call queues a LoadTask on one lazily created single-thread executor, so loads run one
 * at a time, in call order. The task picks queryStore or listFolder by whether a folder path was
 * set, then posts the result through a main-looper Handler. Both sources build the same
 * VideoModel, with text from the three format helpers next to the raw size and millisecond time. A
 * load after release creates a new executor.
 */
package loader;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads videos on a background thread and hands them to the main thread: every video MediaStore
 * knows, or (with a folderPath) the video files of that one folder, which MediaStore does not index.
 */
public class VideoLoader {
    public final Activity activity;
    public String folderPath;
    public ExecutorService executor;

    public VideoLoader(Activity activity) {
        this(activity, null);
    }

    public VideoLoader(Activity activity, String folderPath) {
        this.activity = activity;
        this.folderPath = folderPath;
    }

    public void load(VideoLoadCallback callback) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new LoadTask(this, callback, folderPath));
    }

    /**
     * shutdown still lets tasks already queued finish, so a callback can arrive after release.
     */
    public void release() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public class LoadTask implements Runnable {
        private final VideoLoader loader;
        private final VideoLoadCallback callback;
        private final String path;

        public LoadTask(VideoLoader loader, VideoLoadCallback callback, String path) {
            this.loader = loader;
            this.callback = callback;
            this.path = path;
        }

        @Override
        public void run() {
            final ArrayList<VideoModel> videos = path == null ? loader.queryStore() : loader.listFolder(path);
            // A new Handler on the main looper delivers the list on the UI thread; the worker does
            // not touch the list again.
            new Handler(Looper.getMainLooper()).post(() -> callback.onVideosLoaded(videos));
        }
    }

    ArrayList<VideoModel> queryStore() {
        ArrayList<VideoModel> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED};
        // Results are sorted newest first by DATE_ADDED; a null cursor gives an empty list.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return videos;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // Rows without a file path are skipped, because the name is taken from it.
                if (path == null) {
                    continue;
                }
                int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // DATE_ADDED is in seconds; multiplying by 1000 gives milliseconds, the same unit
                // as lastModified in listFolder.
                long added = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)) * 1000;
                // The resolution text is null unless both dimensions are known: 1920 and 1080 give
                // "1920x1080", while a width of 0 gives null.
                videos.add(new VideoModel(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)),
                        path, new File(path).getName(),
                        formatDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))),
                        width > 0 && height > 0 ? width + "x" + height : null,
                        formatSize(size), formatDate(added), size, added));
            }
        }
        return videos;
    }

    ArrayList<VideoModel> listFolder(String path) {
        ArrayList<VideoModel> videos = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, which gives an empty
        // list rather than an error.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return videos;
        }
        for (File file : files) {
            // Subfolders and dot-files are left out; every other file is listed, whether or not it
            // is a video.
            if (!file.isFile() || file.getName().startsWith(".")) {
                continue;
            }
            long duration = 0;
            String resolution = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                // Missing duration metadata becomes 0, shown as 00:00. A non-numeric value throws
                // NumberFormatException, which is caught below like an unreadable file.
                duration = millis == null ? 0 : Long.parseLong(millis);
                resolution = width == null || height == null ? null : width + "x" + height;
            } catch (RuntimeException e) {
                // not a readable media file: listed without duration and resolution
            } finally {
                try {
                    // release is always reached, even after a failed setDataSource, and its own
                    // failure is ignored so one bad file does not stop the listing.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            long size = file.length();
            long modified = file.lastModified();
            // Folder entries get an empty id because they have no MediaStore row; the date is the
            // file's last-modified time.
            videos.add(new VideoModel("", file.getAbsolutePath(), file.getName(), formatDuration(duration),
                    resolution, formatSize(size), formatDate(modified), size, modified));
        }
        return videos;
    }

    /**
     * Whole seconds only, with hours shown only when non-zero: 65000 ms gives "01:05", and 3725000
     * ms gives "1:02:05".
     */
    static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Binary units, one decimal below a gigabyte: 1023 gives "1023 B", 1536 gives "1.5 KB" and
     * 5242880 gives "5.0 MB".
     */
    static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024f);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024));
        }
        return String.format(Locale.US, "%.2f GB", bytes / (1024f * 1024 * 1024));
    }

    static String formatDate(long millis) {
        // Day/month/year in the device's default time zone. A new formatter on each call avoids
        // sharing a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(millis));
    }
}
