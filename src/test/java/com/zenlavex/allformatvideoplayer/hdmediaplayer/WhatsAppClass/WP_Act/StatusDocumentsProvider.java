/*
 * Serves files under the shadow external storage as documents whose IDs are "primary:" plus their
 * path relative to the storage root, so tree-URI listings and reads resolve to real files. query
 * takes the ID from the path segment after "document". If the URI ends in "children" it lists that
 * directory's children; otherwise it returns the single file's row. openFile opens the same file
 * read-only, and fileOf and documentIdOf convert between IDs and files in both directions.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Test double of the external-storage documents provider: serves the shadow external storage as
 * documents "primary:<relative path>", for tree URIs (what DocumentFile reads) and document reads.
 */
public class StatusDocumentsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";

    /**
     * Assumes the ID starts with "primary:"; only the part after that prefix is used.
     */
    static File fileOf(String documentId) {
        return new File(Environment.getExternalStorageDirectory(), documentId.substring("primary:".length()));
    }

    static String documentIdOf(File file) {
        // Inverse of fileOf for files under the storage root: with root /storage and file
        // /storage/a/b.mp4, the +1 skips the separator and gives "primary:a/b.mp4".
        return "primary:" + file.getPath().substring(Environment.getExternalStorageDirectory().getPath().length() + 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String documentId = segments.get(segments.indexOf("document") + 1);
        MatrixCursor cursor = new MatrixCursor(projection);
        File file = fileOf(documentId);
        if ("children".equals(segments.get(segments.size() - 1))) {
            // listFiles returns null for a missing path or a plain file, which leaves the cursor
            // empty.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addRow(cursor, projection, child);
                }
            }
        } else if (file.exists()) {
            addRow(cursor, projection, file);
        }
        return cursor;
    }

    private static void addRow(MatrixCursor cursor, String[] projection, File file) {
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (projection[i]) {
                case Document.COLUMN_DOCUMENT_ID: row[i] = documentIdOf(file); break;
                case Document.COLUMN_DISPLAY_NAME: row[i] = file.getName(); break;
                // The type follows the name only, so anything that is neither a directory nor a
                // ".mp4" file is reported as image/jpeg, .nomedia included.
                case Document.COLUMN_MIME_TYPE: row[i] = file.isDirectory() ? Document.MIME_TYPE_DIR
                        : file.getName().endsWith(".mp4") ? "video/mp4" : "image/jpeg"; break;
                case Document.COLUMN_LAST_MODIFIED: row[i] = file.lastModified(); break;
                case Document.COLUMN_SIZE: row[i] = file.length(); break;
                // Any other requested column, such as flags, gets 0.
                default: row[i] = 0;
            }
        }
        cursor.addRow(row);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // The mode is ignored, so every open is read-only.
        return ParcelFileDescriptor.open(fileOf(segments.get(segments.indexOf("document") + 1)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
