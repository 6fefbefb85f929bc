/*
 * Caches response bodies in the SQLite table tb_rhapsody, one row for each pair of request URL and
 * user name, with the body stored as a blob. saveEntry looks for an existing row and then either
 * updates or inserts, so rows added through it stay unique per pair.
 */
package app.rhapsody;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.CacheEntry;

/**
 * 数据库缓存
 */
public class RhapsodyCacheDb {
    
    private static RhapsodyCacheDb instance;
    private SQLiteDatabase database;

    private RhapsodyCacheDb() {
        // Uses the database held by the application object, so that must be set before the first
        // getInstance call; this class never opens or closes it.
        database = ZentaliaApplication.instance.database;
    }

    public static RhapsodyCacheDb getInstance() {
        if (instance == null) {
            instance = new RhapsodyCacheDb();
        }
        return instance;
    }

    public boolean hasEntry(String url, String name) {
        String sql = "select content from tb_rhapsody where searchurl=? and username = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{url, name});
        // One or more matching rows count as present, and the cursor is closed before the result
        // is returned.
        boolean ret = cursor.getCount() != 0;
        cursor.close();
        return ret;
    }

    public void saveEntry(CacheEntry entry) {
        // An existing row only has its content replaced; the entry's url and username act as the
        // key.
        if (hasEntry(entry.url, entry.username)) {
            updateEntry(entry);
            return;
        }
        String sql = "insert into tb_rhapsody(searchurl, content, username) values(?,?,?) ";
        database.execSQL(sql, new Object[]{entry.url, entry.data, entry.username});
    }

    /**
     * With no match, returns an entry with null data, an empty url and the given name. If
     * several rows match, the last one read wins.
     */
    public CacheEntry loadEntry(String url, String name) {
        String sql = "select searchurl, content, username from tb_rhapsody where searchurl=? and username=?";
        Cursor cursor = database.rawQuery(sql, new String[]{url, name});
        byte[] content = null;
        String searchurl = "";
        String username = name;
        while (cursor.moveToNext()) {
            int blobColumnIndex = cursor.getColumnIndex("content");
            if (blobColumnIndex != -1) {
                content = cursor.getBlob(blobColumnIndex);
            }
            int searchUrlColumnIndex = cursor.getColumnIndex("searchurl");
            if (searchUrlColumnIndex != -1) {
                searchurl = cursor.getString(searchUrlColumnIndex);
            }
            int usernameColumnIndex = cursor.getColumnIndex("username");
            if (usernameColumnIndex != -1) {
                username = cursor.getString(usernameColumnIndex);
            }
        }
        cursor.close();
        CacheEntry entry = new CacheEntry();
        entry.data = content;
        entry.url = searchurl;
        entry.username = username;
        return entry;
    }

    /**
     * Replaces content in every row that matches the url and user name; when none match, nothing
     * changes and nothing is inserted.
     */
    public void updateEntry(CacheEntry entry) {
        String sql = "update tb_rhapsody set content=? where searchurl=? and username=?";
        database.execSQL(sql, new Object[]{entry.data, entry.url, entry.username});
    }
}
