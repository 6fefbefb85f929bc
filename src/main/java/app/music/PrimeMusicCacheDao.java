/*
 * Caches response data in the tb_cache table, keyed by the URL it was loaded from. save works as
 * an upsert: exists decides whether it inserts a new row or calls update for an existing one. find
 * rebuilds a PrimeMusicCacheItem from a row.
 */
package app.music;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentalia.linkplayamazonmusicsdk.model.PrimeMusicCacheItem;

public class PrimeMusicCacheDao {
    /**
     * Copied from AppGlobals when the DAO is constructed, so the global database must be set
     * before any instance exists, and a later reassignment is not seen here.
     */
    SQLiteDatabase database = AppGlobals.database;

    /**
     * If exists fails and returns false, the insert path runs; insert and update errors from
     * execSQL are not caught here.
     */
    public void save(PrimeMusicCacheItem cacheItem) {
        if (exists(cacheItem.getLoadurl())) {
            update(cacheItem);
        } else {
            String sql = "insert into tb_cache(loadurl,loaddata,cachetime,saveTime)values(?,?,?,?)";
            database.execSQL(sql, new Object[]{cacheItem.getLoadurl(), cacheItem.getLoaddata(), cacheItem.getCacheTime(), cacheItem.getSaveTime()});
        }
    }

    public boolean exists(String loadurl) {
        try {
            // A null url, or any query error, gives false instead of an exception.
            if (loadurl == null)
                return false;
            Cursor cursor = database.rawQuery(
                    "select id from tb_cache where loadurl=? ", new String[]{loadurl});
            // Only the number of matching rows matters, so selecting id alone is enough.
            boolean result = cursor.getCount() == 0 ? false : true;
            cursor.close();

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public PrimeMusicCacheItem find(String loadurl) {
        try {
            if (loadurl == null)
                return null;
            String sql = "select * from tb_cache where loadurl=? ";
            Cursor cursor = database.rawQuery(
                    sql, new String[]{loadurl});
            // An item is created before the row is read, so a url with no row returns an empty
            // item rather than null; null comes only from a null url or an error.
            PrimeMusicCacheItem cacheItem = new PrimeMusicCacheItem();
            if (cursor.moveToNext()) {
                cacheItem.setCacheTime(cursor.getString(cursor.getColumnIndex("cachetime")));
                cacheItem.setLoaddata(cursor.getString(cursor.getColumnIndex("loaddata")));
                cacheItem.setLoadurl(cursor.getString(cursor.getColumnIndex("loadurl")));
                cacheItem.setSaveTime(cursor.getString(cursor.getColumnIndex("saveTime")));
            }
            cursor.close();
            // Only the first matching row is read; any other rows for the same url are ignored.
            return cacheItem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Overwrites data, cache time and save time on every row with the item's loadurl.
     */
    public void update(PrimeMusicCacheItem cacheItem) {
        String sql = "update tb_cache set loaddata=?,cachetime=?,saveTime=? where loadurl=? ";
        database.execSQL(sql, new Object[]{cacheItem.getLoaddata(), cacheItem.getCacheTime(),cacheItem.getSaveTime(), cacheItem.getLoadurl()});
    }
}
