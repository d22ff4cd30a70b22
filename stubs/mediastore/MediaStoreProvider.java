/*
 * Stand-in for Android's media store, a device service that Robolectric lacks: a ContentProvider
 * for the authority "media". It answers the "scan_file" call that MediaScannerConnection makes,
 * and query and delete on the external images, video and audio uris, kept in an SQLite table.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * Keeps scanned media files in one SQLite table: call("scan_file") replaces a file's row and
 * returns its uri under EXTRA_STREAM, while query and delete filter rows by the uri's second path
 * segment as media_type.
 */
public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The table is held in memory, so rows vanish with the provider, unlike Android's media
        // store, which keeps them on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_type TEXT NOT NULL, _data TEXT UNIQUE,"
                + " _display_name TEXT, _size INTEGER, date_modified INTEGER, orientation INTEGER, duration INTEGER)");
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return super.call(method, arg, extras);
        }
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg)));
        return out;
    }

    /** Indexes one file and returns its uri; a missing file, or one that isn't media, loses its row. */
    private Uri scan(File file) {
        db.delete("files", "_data = ?", new String[] { file.getAbsolutePath() });
        String name = file.getName().toLowerCase(Locale.ROOT);
        String type = name.matches(".*\\.(png|jpe?g|gif|bmp|webp)") ? "images"
                : name.matches(".*\\.(mp4|3gp|webm|mkv)") ? "video"
                : name.matches(".*\\.(m4a|mp3|aac|amr|wav|ogg)") ? "audio" : null;
        if (type == null || !file.isFile()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("media_type", type);
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("_size", file.length());
        values.put("date_modified", file.lastModified() / 1000);
        values.put("orientation", "images".equals(type) ? orientation(file) : 0);
        values.put("duration", "images".equals(type) ? 0 : duration(file));
        return ContentUris.withAppendedId(Uri.parse("content://media/external/" + type + "/media"), db.insert("files", null, values));
    }

    private static int orientation(File file) {
        try {
            switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The caller's selection, limited to the uri's media type ("images", "video" or "audio"). */
    private static String where(String selection) {
        return (selection == null ? "" : "(" + selection + ") AND ") + "media_type = ?";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        String[] args = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[args.length - 1] = uri.getPathSegments().get(1);
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", where(selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // This stub reports no MIME type, while Android's media store returns one for its item
        // uris.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("files enter the media store by scan_file");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("files enter the media store by scan_file");
    }
}
