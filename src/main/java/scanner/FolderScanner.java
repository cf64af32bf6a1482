/*
 * Connects to the media scanner in the constructor and does its work in the connected callback. It
 * sends the target file, or each plain file directly inside the target folder, to be scanned, then
 * disconnects. Scan results are not read.
 */
package scanner;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/** Asks the media scanner to scan a file, or every file of a folder, as soon as it is made. */
public class FolderScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private final MediaScannerConnection connection;
    private final File target;

    public FolderScanner(Context context, File target) {
        this.target = target;
        this.connection = new MediaScannerConnection(context.getApplicationContext(), this);
        this.connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // listFiles returns null when the folder can't be read, hence the null check.
        File[] files = target.isDirectory() ? target.listFiles() : new File[]{target};
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped, so only one level is scanned.
                if (file.isFile()) {
                    connection.scanFile(file.getAbsolutePath(), null);
                }
            }
        }
        connection.disconnect();
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
