/*
 * Stands in for the media store's insert and delete during save tests. Each insert creates an
 * empty file at RELATIVE_PATH and DISPLAY_NAME under the external storage, then returns the given
 * URI with the file's index in files appended. delete removes the file at the index its URI ends
 * with. Streams for these URIs come from suppliers a test registers, not from this provider.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Test double of MediaStore's Downloads collection: an insert creates the file at its RELATIVE_PATH
 * and DISPLAY_NAME in the external storage (a test registers the streams of its URIs).
 */
public class DownloadsProvider extends ContentProvider {
    /**
     * Static, so a test can read it after the provider has run; it is emptied only when a provider
     * instance is created.
     */
    static final ArrayList<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        files.clear();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)),
                values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        files.add(file);
        // The first insert after creation returns the given URI plus "/0", which is the URI the
        // save tests register their output stream for. A name that already exists still gets a new
        // entry.
        return Uri.withAppendedPath(uri, String.valueOf(files.size() - 1));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return files.get(Integer.parseInt(uri.getLastPathSegment())).delete() ? 1 : 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
