/*
 * Keeps search history rows in the tb_search_history table of the application's SQLite database,
 * matched by the pair of search key and search type. Saving inserts a new row, or only refreshes
 * the date when that pair is already present, so repeated saves of one pair keep a single row;
 * reads return the entries of one type, newest first.
 */
package com.galsaza.action;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.SearchHistoryItem;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {

	/**
	 * Taken from the application instance when the DAO is constructed, so that database must
	 * already be set by then; a later reassignment is not seen by this object.
	 */
	SQLiteDatabase db = ZentaliaApplication.instance.database;

	public SearchHistoryDao() {
	}

	public void save(SearchHistoryItem item) {
		if (!exists(item)) {
			String sql = "insert into tb_search_history(search_key,search_date,search_type)values(?,?,?)";

			db.execSQL(sql,
					new Object[] { item.searchKey, item.searchDate, item.searchType });
		} else {
			updateDate(item);
		}
	}

	public void deleteByType(String searchType) {
		db.execSQL("delete from tb_search_history where search_type=?",
				new Object[] { searchType });
	}

	public boolean exists(SearchHistoryItem item) {
		Cursor cursor = db
				.rawQuery(
						"select id from tb_search_history where search_key=? and search_type=?",
						new String[] { item.searchKey, item.searchType });

		boolean exists = cursor.getCount() != 0;
		cursor.close();
		return exists;
	}

	public List<SearchHistoryItem> findByType(String searchType) {
		List<SearchHistoryItem> list=new ArrayList<SearchHistoryItem>();
		// Sorted by search_date descending, so the largest, most recent date comes first.
		Cursor cursor=db.rawQuery("select search_key,search_date ,search_type from tb_search_history where search_type=? order by search_date desc", new String[]{searchType});
		try{
			while(cursor.moveToNext()){
				SearchHistoryItem item=new SearchHistoryItem();
				item.searchKey=cursor.getString(cursor.getColumnIndex("search_key"));
				item.searchDate=cursor.getLong(cursor.getColumnIndex("search_date"));
				item.searchType=cursor.getString(cursor.getColumnIndex("search_type"));
				list.add(item);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		cursor.close();
		return list;
	}

	public void delete(SearchHistoryItem item) {
		db.execSQL("delete from tb_search_history where search_key=? and search_type=?",new Object[]{item.searchKey,item.searchType});
	}

	public void updateDate(SearchHistoryItem item) {
		db.execSQL("update tb_search_history set  search_date=? where search_key=? and search_type=?",new Object[]{item.searchDate,item.searchKey,item.searchType});
	}

}
