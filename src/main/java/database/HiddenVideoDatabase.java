/*
 * Keeps one table of four text columns, written by insertHiddenVideo and read back by findByTitle.
 * Each call opens and closes its own connection. Nothing here updates or removes rows, so hiding
 * the same title twice adds a second row, and the lookup returns the later one.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoHideModel;

/**
 * The videos moved into the private folder: table HidedVideo, one row per hidden file (keyed by
 * its title, the hidden file's name), with the folder it came from and the folder it is in now.
 */
public class HiddenVideoDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "HiddenVideos.db";
    public static final String TABLE = "HidedVideo";
    public static final String COL_ID = "Video_Id";
    public static final String COL_TITLE = "Video_Title";
    public static final String COL_OLD_PATH = "Video_Old_Path";
    public static final String COL_NEW_PATH = "Video_New_Path";

    public HiddenVideoDatabase(Context context) {
        // Schema version 1, with an empty onUpgrade.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No primary key or unique constraint, so the table accepts duplicate titles.
        db.execSQL("create table " + TABLE + " (" + COL_ID + " text, " + COL_TITLE + " text, "
                + COL_OLD_PATH + " text, " + COL_NEW_PATH + " text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Records a hidden video. */
    public void insertHiddenVideo(Context context, VideoHideModel video) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Each model field goes to the column of the same meaning, all as text.
        values.put(COL_ID, video.getStrVidID());
        values.put(COL_TITLE, video.getStrTitle());
        values.put(COL_OLD_PATH, video.getStrOldPath());
        values.put(COL_NEW_PATH, video.getStrNewPath());
        db.insert(TABLE, null, values);
        db.close();
    }

    /** The newest row for a hidden file's title, or null when there is none. */
    public VideoHideModel findByTitle(String title) {
        SQLiteDatabase db = getReadableDatabase();
        VideoHideModel video = null;
        // Ordered by rowid descending with a limit of 1, so only the newest row for that title
        // comes back; the try block closes the cursor before the database is closed.
        try (Cursor cursor = db.query(TABLE, new String[]{COL_ID, COL_TITLE, COL_OLD_PATH, COL_NEW_PATH},
                COL_TITLE + "=?", new String[]{title}, null, null, "rowid desc", "1")) {
            if (cursor.moveToFirst()) {
                // Columns are read by index in the projection's order: id, title, old path, new
                // path.
                video = new VideoHideModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
            }
        }
        db.close();
        return video;
    }
}
