/*
 * Caches request content in table tb_niheartradio of the application's shared SQLiteDatabase,
 * keyed by the pair of search URL and user name. save checks hasRecord first and then either
 * updates or inserts, so repeated saves for the same pair change the existing row instead of
 * adding another. load always returns an item, even when no row matches.
 */
package app.jalsalin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.newiheartradio.NIHeartRadioRequestItem;

public class JalsaLinDb {
    private static JalsaLinDb instance;

    private SQLiteDatabase db;

    /**
     * Takes the database already opened by the application object, which must exist before the
     * first getInstance call.
     */
    private JalsaLinDb() {
        this.db = ZentaliaApplication.instance.database;
    }

    public static JalsaLinDb getInstance() {
        if (instance == null) {
            instance = new JalsaLinDb();
        }
        return instance;
    }

    public boolean hasRecord(String searchUrl, String userName) {
        Cursor cursor = db.rawQuery("select content from tb_niheartradio where searchurl=? and username = ?", new String[]{searchUrl, userName});
        boolean ret = cursor.getCount() != 0;
        cursor.close();
        return ret;
    }

    public void save(NIHeartRadioRequestItem item) {
        if (this.hasRecord(item.searchUrl, item.userName)) {
            this.update(item);
        } else {
            db.execSQL("insert into tb_niheartradio(searchurl, content, username) values(?,?,?) ", new Object[]{item.searchUrl, item.content, item.userName});
        }
    }

    /**
     * With no matching row, the item has null content, an empty searchUrl and the userName passed
     * in. With several rows, the values from the last row read are returned.
     */
    public NIHeartRadioRequestItem load(String searchUrl, String userName) {
        Cursor cursor = this.db.rawQuery("select searchurl, content, username from tb_niheartradio where searchurl=? and username=?", new String[]{searchUrl, userName});
        String u = "";
        byte[] c = null;
        while (cursor.moveToNext()) {
            int idx = cursor.getColumnIndex("content");
            if (idx != -1) {
                c = cursor.getBlob(idx);
            }
            idx = cursor.getColumnIndex("searchurl");
            if (idx != -1) {
                u = cursor.getString(idx);
            }
            idx = cursor.getColumnIndex("username");
            if (idx != -1) {
                userName = cursor.getString(idx);
            }
        }
        cursor.close();

        NIHeartRadioRequestItem item = new NIHeartRadioRequestItem();
        item.content = c;
        item.searchUrl = u;
        item.userName = userName;

        return item;
    }

    /**
     * Replaces only content; when no row has this pair, the UPDATE matches nothing and the table
     * is unchanged.
     */
    public void update(NIHeartRadioRequestItem item) {
        db.execSQL("update tb_niheartradio set content=? where searchurl=? and username=?",
                new Object[]{item.content, item.searchUrl, item.userName});
    }
}
