/*
 * Keeps favourites in a separate SQLite file, album_favorite.db, whose single table keys each row
 * by folder, a station flag, play URI and title. The public instance methods only choose the
 * folder and the flag, then delegate to the static add, remove and contains. Those share one
 * lazily built helper and the class lock, so every instance sees the same rows. Songs are stored
 * with station 0 and stations with 1, so a song never matches a station.
 */
package com.galsaza.action;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;

/**
 * The phone's own favourites: songs kept in named folders ("@Favorite5_@_2_@_0Default" is the
 * default one) and radio stations. An item is known by its play URI and title; an item with
 * neither cannot be kept.
 */
public class AlbumAction {
    public static final String DEFAULT_FOLDER = "@Favorite5_@_2_@_0Default";

    /**
     * The placeholder order (folder, station, play_uri, title) must match the array that keyArgs
     * builds.
     */
    private static final String KEY = "folder = ? AND station = ? AND play_uri = ? AND title = ?";

    private static SQLiteOpenHelper helper;

    /**
     * Builds the helper once, with the application context. Each call asks for the writable
     * database; the first one creates the table.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(ZentaliaApplication.instance.getApplicationContext(), "album_favorite.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE favorite (id INTEGER PRIMARY KEY AUTOINCREMENT, folder TEXT, station INTEGER,"
                            + " play_uri TEXT, title TEXT, album TEXT, artist TEXT, album_art_uri TEXT, source_type TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static String nonNull(String value) {
        // Stores and matches "" in place of null, because in SQL "play_uri = ?" never matches a
        // NULL column. A song with no URI but titled "Song" is stored as ("", "Song") and found
        // again by the same args.
        return value == null ? "" : value;
    }

    private static boolean isKeyless(AlbumInfo info) {
        // Example: a playUri of null with a title of "" is keyless, but a title of "x" alone is
        // enough.
        return info == null || (TextUtils.isEmpty(info.playUri) && TextUtils.isEmpty(info.title));
    }

    private static String[] keyArgs(String folder, boolean station, AlbumInfo info) {
        // The flag goes as "1" or "0" text, since query args are strings; the column's integer
        // affinity makes it compare equal to the stored 1 or 0.
        return new String[]{folder, station ? "1" : "0", nonNull(info.playUri), nonNull(info.title)};
    }

    private static synchronized boolean add(AlbumInfo info, String folder, boolean station) {
        if (isKeyless(info) || folder == null) {
            return false;
        }
        // A duplicate counts as success and adds no second row. The class lock is reentrant, so
        // calling contains here can't deadlock.
        if (contains(info, folder, station)) {
            return true;
        }
        ContentValues values = new ContentValues();
        values.put("folder", folder);
        values.put("station", station ? 1 : 0);
        values.put("play_uri", nonNull(info.playUri));
        values.put("title", nonNull(info.title));
        values.put("album", info.album);
        values.put("artist", info.artist);
        values.put("album_art_uri", info.albumArtURI);
        values.put("source_type", info.sourceType);
        // insert returns -1 on failure, which becomes false.
        return db().insert("favorite", null, values) != -1;
    }

    private static synchronized void remove(AlbumInfo info, String folder, boolean station) {
        if (isKeyless(info) || folder == null) {
            return;
        }
        db().delete("favorite", KEY, keyArgs(folder, station, info));
    }

    private static synchronized boolean contains(AlbumInfo info, String folder, boolean station) {
        if (isKeyless(info)) {
            return false;
        }
        // A null folder drops the folder test, so a row in any folder matches.
        String where = folder == null ? "station = ? AND play_uri = ? AND title = ?" : KEY;
        String[] args = folder == null
                ? new String[]{station ? "1" : "0", nonNull(info.playUri), nonNull(info.title)}
                : keyArgs(folder, station, info);
        try (Cursor cursor = db().query("favorite", new String[]{"id"}, where, args, null, null, null)) {
            // True once at least one row matches; try-with-resources closes the cursor.
            return cursor.moveToFirst();
        }
    }

    /** Into the default folder; false when the song cannot be kept. */
    public boolean addFavorite(AlbumInfo info) {
        return add(info, DEFAULT_FOLDER, false);
    }

    public boolean addFavorite(AlbumInfo info, String folder) {
        return add(info, folder, false);
    }

    public void removeFavorite(AlbumInfo info) {
        remove(info, DEFAULT_FOLDER, false);
    }

    public void removeFavorite(AlbumInfo info, String folder) {
        remove(info, folder, false);
    }

    /** Whether the song is kept in any folder. */
    public boolean isFavorite(AlbumInfo info) {
        return contains(info, null, false);
    }

    public boolean addStationFavorite(AlbumInfo info) {
        return add(info, DEFAULT_FOLDER, true);
    }

    public void removeStationFavorite(AlbumInfo info) {
        remove(info, DEFAULT_FOLDER, true);
    }

    public boolean isStationFavorite(AlbumInfo info) {
        return contains(info, null, true);
    }
}
