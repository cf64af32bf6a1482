/*
 * Both methods name the saved copy from the caller's title plus an extension picked by type. They
 * report the outcome only through a short Toast and return nothing to the caller. The caller picks
 * saveToMediaStore or saveToFile by Android version: the first needs only the content resolver,
 * the second writes into folder paths taken from AppConstants.
 */
package download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import config.AppConstants;

/**
 * Saves a WhatsApp status into the app's save folders: a video as Download/<appName>/Video/<title>.mp4,
 * an image as Download/<appName>/Image/<title>.jpg. Android 10+ through MediaStore's Downloads,
 * below by a file copy followed by a media scan.
 */
public class VideoDownloader {

    /** Android 10+: copies the video at source into MediaStore as Download/<appName>/Video/<title>.mp4. */
    public void saveToMediaStore(Uri source, String title, Context context) {
        saveToMediaStore(source, title, context, "video");
    }

    /** Android 10+: the same for type "image" (Download/<appName>/Image/<title>.jpg). */
    public void saveToMediaStore(Uri source, String title, Context context, String type) {
        // Any type other than exactly "video", null included, is saved as a JPEG image.
        boolean video = "video".equals(type);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, title + (video ? ".mp4" : ".jpg"));
        values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
        // The relative path starts with the Downloads directory because the row goes into the
        // Downloads collection; MediaStore creates the missing subfolders from it.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + AppConstants.appName + (video ? "/Video/" : "/Image/"));
        ContentResolver resolver = context.getContentResolver();
        if (source.getScheme() == null) {
            // a plain file path (statuses listed from the folder itself)
            source = Uri.fromFile(new File(source.getPath()));
        }
        // Insert first creates the empty entry that the copy writes into. A null result means
        // nothing was created, so nothing needs cleaning up.
        Uri target = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        if (target == null) {
            Toast.makeText(context, "Save failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // Try-with-resources closes both streams before the catch runs. Any failure while opening
        // or copying deletes the half-written entry, so no broken file stays in Downloads.
        try (InputStream in = resolver.openInputStream(source); OutputStream out = resolver.openOutputStream(target)) {
            IOUtils.copy(in, out);
            Toast.makeText(context, "Saved to " + Environment.DIRECTORY_DOWNLOADS + "/" + AppConstants.appName, Toast.LENGTH_SHORT).show();
        } catch (IOException | RuntimeException e) {
            resolver.delete(target, null, null);
            Toast.makeText(context, "Save failed", Toast.LENGTH_SHORT).show();
        }
    }

    /** Below Android 10: copies source to the save folder of type ("video" or "image") and scans it. */
    public void saveToFile(File source, String title, Context context, String type) {
        boolean video = "video".equals(type);
        // An existing file with this title is overwritten; for example, title "abc" with type
        // "image" gives imagesFolderPath/abc.jpg.
        File target = new File(video ? AppConstants.videosFolderPath : AppConstants.imagesFolderPath, title + (video ? ".mp4" : ".jpg"));
        try {
            FileUtils.copyFile(source, target);
            // The scan makes the copy visible to media apps. It runs asynchronously, so the Toast
            // does not wait for it.
            MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, null, null);
            Toast.makeText(context, "Saved to " + target.getParent(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "Save failed", Toast.LENGTH_SHORT).show();
        }
    }
}
