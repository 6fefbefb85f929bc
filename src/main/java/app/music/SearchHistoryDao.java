/*
 * Stores search history in tb_search_history, where a search key and type pair is treated as one
 * entry. save inserts a new pair or refreshes the date of an existing one, and findByType reads a
 * type's entries newest first. deleteByType and delete remove entries by type alone or by the key
 * and type pair.
 */
package app.music;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentalia.belreno_library.bean.PrimeMusicSearchHistoryItem;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {
    /**
     * Copied from AppGlobals at construction, so AppGlobals.database must already be set.
     */
    SQLiteDatabase database = AppGlobals.database;


    public void save(PrimeMusicSearchHistoryItem searchHistory) {
        // Saving a key again only refreshes its date, which moves it to the top of findByType's
        // search_date descending order instead of creating a duplicate row.
        if (!exists(searchHistory)) {
            String sql = "insert into tb_search_history(search_key,search_date,search_type)values(?,?,?)";
            database.execSQL(sql, new Object[]{searchHistory.searchKey, searchHistory.searchDate, searchHistory.searchType});
        } else {
            updateDate(searchHistory);
        }
    }

    /**
     * Removes every entry of the given type at once.
     */
    public void deleteByType(String type) {
        String sql = "delete from tb_search_history where search_type=?";
        database.execSQL(sql, new Object[]{type});
    }

    public boolean exists(PrimeMusicSearchHistoryItem searchHistory) {
        boolean result = false;

        // Unlike PrimeMusicCacheDao.exists, this method neither checks for null nor catches
        // errors, so a query failure reaches the caller.
        Cursor cursor = database.rawQuery("select id from tb_search_history where search_key=? and search_type=?",
                new String[]{searchHistory.searchKey, searchHistory.searchType});
        result = cursor.getCount() == 0 ? false : true;
        cursor.close();

        return result;
    }

    /**
     * Returns items newest first, each filled with its row's searchKey, searchDate and searchType.
     */
    public List<PrimeMusicSearchHistoryItem> findByType(String type) {
        List<PrimeMusicSearchHistoryItem> searchHistoryItems = new ArrayList<PrimeMusicSearchHistoryItem>();
        Cursor cursor = database.rawQuery("select search_key,search_date ,search_type from tb_search_history where search_type=? order by search_date desc", new String[]{type});
        while (cursor.moveToNext()) {
            PrimeMusicSearchHistoryItem primeMusicHistoryItem = new PrimeMusicSearchHistoryItem();
            primeMusicHistoryItem.searchKey = cursor.getString(cursor.getColumnIndex("search_key"));
            // search_date is read as a long; update ordering and display both depend on that
            // column holding a number.
            primeMusicHistoryItem.searchDate = cursor.getLong(cursor.getColumnIndex("search_date"));
            primeMusicHistoryItem.searchType = cursor.getString(cursor.getColumnIndex("search_type"));
            searchHistoryItems.add(primeMusicHistoryItem);
        }
        cursor.close();
        return searchHistoryItems;
    }


    /**
     * Drops the item's search key of its type.
     */
    public void delete(PrimeMusicSearchHistoryItem item) {
        String sql = "delete from tb_search_history where search_key=? and search_type=?";
        database.execSQL(sql, new Object[]{item.searchKey, item.searchType});
    }

    /**
     * Writes the item's own searchDate, so the caller must set a new date before saving an
     * existing key to move it up.
     */
    public void updateDate(PrimeMusicSearchHistoryItem item) {
        String sql = "update tb_search_history set  search_date=? where search_key=? and search_type=?";
        database.execSQL(sql, new Object[]{item.searchDate, item.searchKey, item.searchType});
    }

}
