/*
 * Caches request content in the application's SQLite database, one row per search URL, in the
 * VeltabexDbTables table with its searchurl and content columns. save looks the URL up with
 * hasSearchUrl and then either updates that row's content or inserts a new row. load reads the row
 * back into a VeltabexRequestBody. The database handle is taken when the lazily built singleton is
 * first created, so ZentaliaApplication.instance.database must be ready by then.
 */
package app.veltabex;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexRequestBody;

import calvolin.lightshow.VeltabexDbTables;

public class VeltabexRequestCache {
    private static VeltabexRequestCache instance = null;
    private SQLiteDatabase database = ZentaliaApplication.instance.database;

    private VeltabexRequestCache() {
    }

    public static VeltabexRequestCache getInstance() {
        if (instance == null) {
            instance = new VeltabexRequestCache();
        }
        return instance;
    }

    public boolean hasSearchUrl(String searchUrl) {
        boolean result = false;
        String searchUrlSql = "select searchurl from " + VeltabexDbTables.TABLE_NAME + " where searchurl=?";
        Cursor cursor = database.rawQuery(searchUrlSql, new String[]{searchUrl});
        // Any number of matching rows counts as present, since only the count is checked.
        if (cursor.getCount() != 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    public void save(VeltabexRequestBody body) {
        if (hasSearchUrl(body.searchUrl) == true) {
            update(body);
        } else {
            String sql = "insert into " + VeltabexDbTables.TABLE_NAME + "(searchurl, content) values(?,?) ";
            database.execSQL(sql, new Object[]{body.searchUrl, body.content});
        }
    }

    /**
     * A miss still returns a body, never null, with null content and an empty searchUrl, so
     * callers should test content. When several rows match, the loop keeps the last one.
     */
    public VeltabexRequestBody load(String searchUrl) {
        VeltabexRequestBody body = null;
        byte[] content = null;
        String url = "";

        String searchUrlSql = "select searchurl, content from " + VeltabexDbTables.TABLE_NAME + " where searchurl=?";
        Cursor cursor = database.rawQuery(searchUrlSql, new String[]{searchUrl});
        while (cursor.moveToNext()) {
            int iCol = cursor.getColumnIndex("content");
            if (iCol != -1) {
                content = cursor.getBlob(iCol);
            }
            iCol = cursor.getColumnIndex("searchurl");
            if (iCol != -1) {
                url = cursor.getString(iCol);
            }
        }
        cursor.close();
        body = new VeltabexRequestBody();
        body.content = content;
        body.searchUrl = url;
        return body;
    }

    /**
     * Touches only an existing row: with no match nothing is written, which is why save checks
     * first.
     */
    public void update(VeltabexRequestBody body) {
        String sql = "update " + VeltabexDbTables.TABLE_NAME + " set content=? where searchurl=?";
        database.execSQL(sql, new Object[]{body.content, body.searchUrl});
    }
}
