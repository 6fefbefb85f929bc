/*
 * Stores fetched responses per load URL so they can be read back later. saveCache checks for an
 * existing row and then updates or inserts, which keeps one row per non-null URL when every write
 * goes through it. Reads copy the first matching row into a fresh PrimeMusicCacheItem.
 */
package ellator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentalia.linkplayamazonmusicsdk.model.PrimeMusicCacheItem;

import amazon.music.BelreNoManager;

/**
 * Reads and writes tb_cache rows keyed by loadurl, using BelreNoManager's shared database as
 * captured when this object was constructed.
 */
public class PrimeMusicCacheDao {
    SQLiteDatabase database= BelreNoManager.database;

    /**
     * A null URL or a failed lookup counts as no row, so either one leads to an insert.
     */
    public void saveCache(PrimeMusicCacheItem cacheItem ){
        if(hasCache(cacheItem.getLoadurl())){
            updateCache(cacheItem);
        }else{
            database.execSQL("insert into tb_cache(loadurl,loaddata,cachetime,saveTime)values(?,?,?,?)",
                    new Object[]{cacheItem.getLoadurl(),cacheItem.getLoaddata(),cacheItem.getCacheTime(),cacheItem.getSaveTime()});
        }
    }

    /**
     * Any query error is printed and reported as no cache.
     */
    public boolean hasCache(String url){
        if(url==null){
            return  false;
        }
        try {
            Cursor cursor= database.rawQuery("select id from tb_cache where loadurl=? ",new String[]{url});
            boolean has=cursor.getCount()!=0;
            cursor.close();
            return has;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Deletes every cached row and leaves search history untouched.
     */
    public void clearCache(){
        database.execSQL("delete from tb_cache");
    }
    /**
     * Returns an empty item, not null, when no row matches, and null only when the query throws,
     * so callers must inspect the fields; with duplicate rows only the first is read.
     */
    public PrimeMusicCacheItem getCache(String url){
        if(url==null){
            return  null;
        }
        try {
            Cursor cursor= database.rawQuery("select * from tb_cache where loadurl=? ",new String[]{url});
            PrimeMusicCacheItem cacheItem=new PrimeMusicCacheItem();
            while(cursor.moveToNext()){
                cacheItem.setCacheTime(cursor.getString(cursor.getColumnIndex("cachetime")));
                cacheItem.setLoaddata(cursor.getString(cursor.getColumnIndex("loaddata")));
                cacheItem.setLoadurl(cursor.getString(cursor.getColumnIndex("loadurl")));
                cacheItem.setSaveTime(cursor.getString(cursor.getColumnIndex("saveTime")));
                break;
            }
            cursor.close();
            return cacheItem;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rewrites every row with this URL; a URL with no row changes nothing.
     */
    public void updateCache(PrimeMusicCacheItem cacheItem){
        database.execSQL("update tb_cache set loaddata=?,cachetime=?,saveTime=? where loadurl=? ",
                new Object[]{
                        cacheItem.getLoaddata(),cacheItem.getCacheTime(),cacheItem.getSaveTime(),cacheItem.getLoadurl()
                });
    }
}
