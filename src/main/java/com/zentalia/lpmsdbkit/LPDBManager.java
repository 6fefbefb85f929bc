/*
 * Keeps directories and their play lists in a local SQLite database with two tables, directory and
 * music; each music row points at its directory through directory_id. getInstance returns the one
 * shared manager, and init must run before any other call because db() uses the helper that init
 * creates. Each public data method first looks up the directories by name and type and then acts
 * on every match, so a missing directory makes writes do nothing and reads return empty.
 * toContentBean flattens a play list into a row, and one key (source, track id, track name, header
 * type) finds, replaces or removes it.
 */
package com.zentalia.lpmsdbkit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmdpkit.bean.LPPlayHeader;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmsdbkit.bean.ContentBean;
import com.zentalia.lpmsdbkit.bean.DirectoryBean;

import java.util.ArrayList;
import java.util.List;

import app.locale2.JsonUtils;

/**
 * The app's own store of music directories (favorites, search history, the user's playlists) and
 * of the play lists kept in them. A directory is found by its name and type; a play list in it by
 * its service, id, name and kind of head. The newest play list of a directory comes first.
 */
public class LPDBManager {
    private static final String DB_NAME = "lp_music_directory.db";
    private static final int DB_VERSION = 1;

    /**
     * Marked volatile so that the double-checked locking in getInstance hands other threads a
     * fully built instance.
     */
    private static volatile LPDBManager instance;

    /**
     * Stays null until init runs; any query before that fails in db().
     */
    private SQLiteOpenHelper helper;

    private LPDBManager() {
    }

    public static LPDBManager getInstance() {
        if (instance == null) {
            synchronized (LPDBManager.class) {
                if (instance == null) {
                    instance = new LPDBManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // Later calls return here, so the helper keeps the application context from the first
        // call.
        if (helper != null) {
            return;
        }
        // Uses the application context so the helper does not keep an Activity alive.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the database file is first created. The description column is
                // read back as a directory's listDescription.
                db.execSQL("CREATE TABLE directory (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type TEXT, description TEXT)");
                db.execSQL("CREATE TABLE music (id INTEGER PRIMARY KEY AUTOINCREMENT, directory_id INTEGER, source TEXT, user_id TEXT,"
                        + " track_id TEXT, track_name TEXT, track_artist TEXT, track_image TEXT, header_type INTEGER, content TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private SQLiteDatabase db() {
        // SQLiteOpenHelper opens or creates the file on the first call and returns the same open
        // database afterwards.
        return helper.getWritableDatabase();
    }

    public synchronized List<DirectoryBean> getDirectoryWithName(String name, String type) {
        return queryDirectories("name = ? AND type = ?", new String[]{name, type});
    }

    public synchronized List<DirectoryBean> getDirectoryWithType(String type) {
        return queryDirectories("type = ?", new String[]{type});
    }

    private List<DirectoryBean> queryDirectories(String where, String[] args) {
        List<DirectoryBean> list = new ArrayList<>();
        // Rows are ordered by id, so directories come back in creation order. Try-with-resources
        // closes the cursor even when a read throws.
        try (Cursor cursor = db().query("directory", null, where, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                DirectoryBean bean = new DirectoryBean();
                bean.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                bean.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                bean.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                bean.setListDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Nothing checks for an existing directory, so calling this twice with the same name and type
     * stores two directories. Every method that looks up by name and type then acts on both; a
     * save, for example, inserts the play list into each.
     */
    public synchronized void createDirectoryWithName(String name, String type, String description) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("type", type);
        values.put("description", description);
        db().insert("directory", null, values);
    }

    /**
     * Deletes every play list of the directory; the directory stays.
     */
    public synchronized void clearDirectory(String name, String type) {
        // Clears every directory with this name and type, not only the first.
        for (DirectoryBean directory : getDirectoryWithName(name, type)) {
            db().delete("music", "directory_id = ?", new String[]{String.valueOf(directory.getId())});
        }
    }

    /**
     * Keeps the play list in the directory as its newest entry: an entry for the same play list
     * is replaced. Nothing happens when the directory does not exist.
     */
    public synchronized void saveMusicToDirectoryWithName(String name, String type, LPPlayMusicList music) {
        // Built once before the loop, so every matching directory receives the same row.
        ContentBean bean = toContentBean(music);
        for (DirectoryBean directory : getDirectoryWithName(name, type)) {
            // Deleting the same key first keeps one row per play list. The new autoincrement id
            // then makes it the newest entry under the id DESC order of getMusicWithDirectoryName.
            deleteMusic(directory.getId(), bean);
            ContentValues values = new ContentValues();
            values.put("directory_id", directory.getId());
            values.put("source", bean.getSource());
            values.put("user_id", bean.getUserId());
            values.put("track_id", bean.getTrackId());
            values.put("track_name", bean.getTrackName());
            values.put("track_artist", bean.getTrackArtist());
            values.put("track_image", bean.getTrackImage());
            values.put("header_type", bean.getHeaderType());
            values.put("content", bean.getContent());
            db().insert("music", null, values);
        }
    }

    public synchronized void deleteMusicWithDirectoryName(String name, String type, LPPlayMusicList music) {
        ContentBean bean = toContentBean(music);
        for (DirectoryBean directory : getDirectoryWithName(name, type)) {
            deleteMusic(directory.getId(), bean);
        }
    }

    /**
     * Returns true as soon as any matching directory holds a row with the same key.
     */
    public synchronized boolean isHaveMusicWithDirectoryName(String name, String type, LPPlayMusicList music) {
        ContentBean bean = toContentBean(music);
        for (DirectoryBean directory : getDirectoryWithName(name, type)) {
            try (Cursor cursor = db().query("music", new String[]{"id"}, MUSIC_KEY, keyArgs(directory.getId(), bean), null, null, null)) {
                if (cursor.moveToFirst()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The play lists of the directory, newest first.
     */
    public synchronized List<ContentBean> getMusicWithDirectoryName(String name, String type) {
        List<ContentBean> list = new ArrayList<>();
        for (DirectoryBean directory : getDirectoryWithName(name, type)) {
            // Sorted by id DESC, so the most recently saved play list comes first.
            try (Cursor cursor = db().query("music", null, "directory_id = ?", new String[]{String.valueOf(directory.getId())}, null, null, "id DESC")) {
                while (cursor.moveToNext()) {
                    ContentBean bean = new ContentBean();
                    bean.setSource(cursor.getString(cursor.getColumnIndexOrThrow("source")));
                    bean.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
                    bean.setTrackId(cursor.getString(cursor.getColumnIndexOrThrow("track_id")));
                    bean.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("track_name")));
                    bean.setTrackArtist(cursor.getString(cursor.getColumnIndexOrThrow("track_artist")));
                    bean.setTrackImage(cursor.getString(cursor.getColumnIndexOrThrow("track_image")));
                    bean.setHeaderType(cursor.getInt(cursor.getColumnIndexOrThrow("header_type")));
                    bean.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * IFNULL on the column side lets a stored NULL match a null field, which keyArgs sends as "".
     * Without it the comparison would fail, because NULL = '' is never true in SQL. user_id,
     * artist, image and content are left out of the key. A play list whose JSON changed therefore
     * still replaces its old row.
     */
    private static final String MUSIC_KEY = "directory_id = ? AND IFNULL(source, '') = ? AND IFNULL(track_id, '') = ?"
            + " AND IFNULL(track_name, '') = ? AND header_type = ?";

    /**
     * The arguments follow the order of the placeholders in MUSIC_KEY: directory id, source, track
     * id, track name, header type.
     */
    private static String[] keyArgs(long directoryId, ContentBean bean) {
        return new String[]{String.valueOf(directoryId), nonNull(bean.getSource()), nonNull(bean.getTrackId()),
                nonNull(bean.getTrackName()), String.valueOf(bean.getHeaderType())};
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private void deleteMusic(long directoryId, ContentBean bean) {
        db().delete("music", MUSIC_KEY, keyArgs(directoryId, bean));
    }

    /**
     * What a directory shows of a play list: the head (id, title, image, kind) with the account's
     * service and user; a list of one item shows that item's id, name, artist and image.
     */
    private static ContentBean toContentBean(LPPlayMusicList music) {
        ContentBean bean = new ContentBean();
        LPAccount account = music.getAccount();
        LPPlayHeader header = music.getHeader();
        // The account's source wins; the header's media source fills it only when the account gave
        // none.
        if (account != null) {
            bean.setSource(account.getSource());
            bean.setUserId(account.getUserId());
        }
        if (header != null) {
            if (bean.getSource() == null) {
                bean.setSource(header.getMediaSource());
            }
            bean.setTrackId(header.getHeadId());
            bean.setTrackName(header.getHeadTitle());
            bean.setTrackImage(header.getImageUrl());
            bean.setHeaderType(header.getHeadType());
        }
        List<LPPlayItem> items = music.getList();
        // A list of exactly one item replaces the head's id, name and image with the item's, so
        // that row is keyed by the track. The header type still comes from the head. For example,
        // head "Album A" with id 5 and one item "Song B" with id 9 gives track id 9 and name "Song
        // B".
        if (items != null && items.size() == 1 && items.get(0) != null) {
            LPPlayItem item = items.get(0);
            bean.setTrackId(item.getTrackId());
            bean.setTrackName(item.getTrackName());
            bean.setTrackArtist(item.getTrackArtist());
            bean.setTrackImage(item.getTrackImage());
        }
        // content keeps the whole play list as JSON, next to the flattened columns used for lookup
        // and display.
        bean.setContent(JsonUtils.toJson(music));
        return bean;
    }
}
