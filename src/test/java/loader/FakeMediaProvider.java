/*
 * Fakes the "media" provider for loader tests, holding video rows in a static list in insertion
 * order, each laid out as COLUMNS. Queries return either all rows or those whose _data equals the
 * first selection argument, newest first when the sort order says DESC. delete removes rows by
 * _data alone. A delete request made through call only records its URIs, and confirmDeleteRequest
 * later removes those files and rows by ID. Call reset before each test, since all state is
 * static.
 */
package loader;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test double of the media store ("media" authority): video rows kept in memory, queries and deletes
 * by _data or by id, and the system's delete request, which only records the uris asked for.
 */
public class FakeMediaProvider extends android.content.ContentProvider {
    /**
     * Defines the row layout; query looks up each requested column's index here, so a projection
     * may only name these columns.
     */
    static final String[] COLUMNS = {"_id", "_data", "duration", "width", "height", "_size", "date_added"};
    public static final List<Object[]> rows = new ArrayList<>();
    public static List<Uri> lastDeleteRequest;
    static long nextId;

    public static void reset() {
        rows.clear();
        lastDeleteRequest = null;
        // IDs restart at 1, so the first video added gets _id 1.
        nextId = 1;
    }

    /** Writes a small file and adds its row; rows added later count as newer. */
    public static File addVideo(File dir, String name, long durationMs, int width, int height) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes 2048 zero bytes, so _size is 2048, which VideoLoaderTest expects as "2.0 KB".
            out.write(new byte[2048]);
        }
        // _id and date_added are stored as Longs, and confirmDeleteRequest unboxes _id with a long
        // cast.
        rows.add(new Object[]{nextId, file.getAbsolutePath(), durationMs, width, height, file.length(), 1_700_000_000L + nextId});
        nextId++;
        return file;
    }

    /** What the system does once the user allows a delete request: files and rows go. */
    public static void confirmDeleteRequest() {
        // Must follow a delete-request call, since lastDeleteRequest is null after reset.
        for (Uri uri : lastDeleteRequest) {
            long id = ContentUris.parseId(uri);
            // Iterates over a copy because rows is modified inside the loop.
            for (Object[] row : new ArrayList<>(rows)) {
                if ((long) row[0] == id) {
                    new File((String) row[1]).delete();
                    rows.remove(row);
                }
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        List<Object[]> ordered = new ArrayList<>(rows);
        // Only the presence of DESC matters: the sort column is never read, and the rows are
        // simply reversed so later additions come first.
        if (sortOrder != null && sortOrder.contains("DESC")) {
            java.util.Collections.reverse(ordered);
        }
        for (Object[] row : ordered) {
            // Any non-null selection is treated as a match of _data against selectionArgs[0]; the
            // selection text itself is not parsed.
            if (selection != null && !row[1].equals(selectionArgs[0])) {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[Arrays.asList(COLUMNS).indexOf(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Object[] row : new ArrayList<>(rows)) {
            // Likewise deletes by _data only; a null selection removes nothing, and the URI is not
            // read.
            if (selection != null && row[1].equals(selectionArgs[0])) {
                rows.remove(row);
                count++;
            }
        }
        return count;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!MediaStore.CREATE_DELETE_REQUEST_CALL.equals(method)) {
            return null;
        }
        // The URIs to delete arrive as the items of the ClipData extra.
        ClipData clip = extras.getParcelable(MediaStore.EXTRA_CLIP_DATA);
        lastDeleteRequest = new ArrayList<>();
        for (int i = 0; i < clip.getItemCount(); i++) {
            lastDeleteRequest.add(clip.getItemAt(i).getUri());
        }
        Bundle result = new Bundle();
        // The returned PendingIntent targets a plain "delete_request" action; nothing is deleted
        // until the test calls confirmDeleteRequest.
        result.putParcelable(MediaStore.EXTRA_RESULT, PendingIntent.getActivity(getContext(), 0,
                new Intent("delete_request"), PendingIntent.FLAG_IMMUTABLE));
        return result;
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
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
