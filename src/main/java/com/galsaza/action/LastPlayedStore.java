/*
 * Stores recently played tracks in the tb_last_played SQLite table and reads them back as
 * AlbumInfo objects. Rows are keyed by m_id, the part of playUri from its last '/' onward, so
 * lookups, updates and deletes match on that suffix rather than on the full URI. Instance methods
 * use the application database captured in the constructor, while the two static list methods take
 * the database as an argument. saveLastPlayed either inserts a row or refreshes its time, then
 * calls MenuSlideManager's notifyLocMusicBars.
 */
package com.galsaza.action;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.utils.AlbumActions;
import com.galsaza.utils.StringUtils;
import com.galsaza.utils.WifiAddressUtils;

import androidx.core.content.ContextCompat;
import source.SourceTypeChecker;

import java.util.ArrayList;
import java.util.List;

public class LastPlayedStore {
    /**
     * Connection taken from ZentaliaApplication and assigned once by the constructor.
     */
    SQLiteDatabase database;
/**
 * 读取全部Last played记录
 */
public static List<AlbumInfo> getLastPlayedList(SQLiteDatabase database){
	List<AlbumInfo> list = new ArrayList<>();
	// Reads every row with no ordering clause, so list order is whatever SQLite returns;
	// first_played_time is copied into publish_time.
	Cursor c = database.rawQuery("select id,playuri,title,album,creator,artist ,albumarturi ,duration ,source_type,first_played_time  from tb_last_played", null);
	while(c.moveToNext()){
		AlbumInfo aif = new AlbumInfo();
		aif.local_id = c.getString(c.getColumnIndex("id"));
		aif.playUri = c.getString(c.getColumnIndex("playuri"));
		aif.title = c.getString(c.getColumnIndex("title"));
		aif.album = c.getString(c.getColumnIndex("album"));
		aif.creator = c.getString(c.getColumnIndex("creator"));
		aif.artist = c.getString(c.getColumnIndex("artist"));
		aif.albumArtURI = c.getString(c.getColumnIndex("albumarturi"));
		aif.duration = c.getLong(c.getColumnIndex("duration"));
		aif.sourceType = c.getString(c.getColumnIndex("source_type"));
		aif.publish_time = c.getString(c.getColumnIndex("first_played_time"));
		list.add(aif);
	}
	c.close();
	return list;
}

/**
 * 保存一组AlbumInfo对象
 */
public synchronized static void saveLastPlayedList(SQLiteDatabase database,List<AlbumInfo> list){
	// A null or empty list does nothing. This method is synchronized on the class, which is a
	// separate lock from the instance lock used by saveLastPlayed.
	if(list==null||list.size()==0){return;}
	
	for(int i=0;i<list.size();i++){
		AlbumInfo aif = list.get(i);
		String playUri = aif.playUri;
		String uri = aif.playUri.substring(playUri.lastIndexOf("/"));
		
		// The explicit id and publish_time let rows read by getLastPlayedList be written back with
		// their ids and timestamps; folder_name is stored empty.
		database.execSQL("insert into tb_last_played(id, playuri, m_id, title, album, creator, artist, albumarturi, duration, folder_name, source_type, first_played_time) values(?,?,?,?,?,?,?,?,?,?,?,?) ",
				new Object[]{
				aif.local_id,
				aif.playUri,
				uri,
				aif.title,
				aif.album,
				aif.creator,
				aif.artist,
				aif.albumArtURI,
				aif.duration,
				"",
				aif.sourceType,
				aif.publish_time
		});
	}

	

	
}

	public LastPlayedStore(){
		// Uses the application-wide database, so ZentaliaApplication.instance must be set before
		// construction.
		this.database = ZentaliaApplication.instance.database;
	}
	/**
	 * 保存Last played
	 */
	public synchronized void saveLastPlayed(AlbumInfo tif){
		// Epoch milliseconds, stored as first_played_time when a new row is inserted.
		long current = System.currentTimeMillis(); //lastplayed保存时间
    	
		
		// A track that is already present only has its time refreshed, so this method keeps one
		// row per m_id.
		if(!this.isLastPlayed(tif)){
			//保存
			String playUri = tif.playUri;
			// Returning here also skips the menu notification at the end of the method.
			if(TextUtils.isEmpty(playUri)){
				return;
			}
			
			
        	database.execSQL("insert into tb_last_played(playuri, m_id, title, album, creator, artist, albumarturi, duration, folder_name, source_type, first_played_time) values(?,?,?,?,?,?,?,?,?,?,?) ", new Object[]{
        			playUri,
        			playUri.substring(playUri.lastIndexOf("/")),
        			tif.title,
        			tif.album,
        			tif.creator,
        			tif.artist,
        			tif.albumArtURI,
        			tif.duration,
        			"",
        			tif.sourceType,
        			current
        	});
			
		}else{
			//更新时间
			this.updateLastPlayedTime(tif);
		}
		
		MenuSlideManager.getInstance().notifyLocMusicBars();
	}

	public int countPlayable(){
		int cnt = 0;
		// The limit clause caps the count at 100, whatever the table size.
		Cursor c = database.rawQuery("select id, source_type from tb_last_played limit 100", new String[]{});
		while(c.moveToNext()){
			String sourceType = c.getString(c.getColumnIndex("source_type"));
			// 本地歌曲在没有读取存储权限时不计入
			if (SourceTypeChecker.isLocal(sourceType)) {
				// Permission is checked for each local row; e.g. 5 rows with 2 local and
				// permission denied gives 3.
				Context ctx = ZentaliaApplication.instance.getApplicationContext();
				if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					continue;
				}
			}
			cnt++;
		}
		c.close();
		return cnt;
	}
	
	/**
	 * 是否已经记录多last played中
	 */
	public boolean isLastPlayed(AlbumInfo albumInfo){
		
		// Returns false without querying when playUri is empty or contains no '/'.
		if(StringUtils.isEmpty(albumInfo.playUri))return false;
		
	
		int last = albumInfo.playUri.lastIndexOf("/");
		if(last<0)return false;
		
		boolean isPlayed=false;
		
		// Any query error is swallowed and reported as not played.
		try{
			Cursor cl = database.rawQuery("select id from tb_last_played where m_id=?", new String[]{
					albumInfo.playUri.substring(last)
			});
			isPlayed = cl.getCount()==0?false:true;
			cl.close();
		}catch (Exception e) {
		}
		return isPlayed;
	}
	
	/**
	 * 获取最早的一个 last played记录
	 * @return 最早播放的一个歌曲
	 */
	public AlbumInfo getOldestLastPlayed(){
		// On an empty table no row is read and this blank AlbumInfo is returned, not null.
		AlbumInfo tif = new AlbumInfo();
		String ip = WifiAddressUtils.getWifiIpAddress(ZentaliaApplication.instance);
		// Picks the row with the smallest first_played_time, and limit 1 means the loop body runs
		// at most once.
		Cursor c = database.rawQuery("select playuri, title, album, creator, artist, albumarturi, duration, source_type  from tb_last_played  order by first_played_time asc limit 1", null);
		
		while(c.moveToNext()){
			tif.playUri = c.getString(c.getColumnIndex("playuri"));
			tif.creator = c.getString(c.getColumnIndex("creator"));
			tif.artist = c.getString(c.getColumnIndex("artist"));
			tif.albumArtURI = c.getString(c.getColumnIndex("albumarturi"));
			tif.duration = c.getLong(c.getColumnIndex("duration"));
			tif.album = c.getString(c.getColumnIndex("album"));
			tif.title = c.getString(c.getColumnIndex("title"));
			tif.sourceType = c.getString(c.getColumnIndex("source_type"));

			boolean local = SourceTypeChecker.isLocal(tif.sourceType);
			// For local tracks, AlbumActions.replaceUrlHostPort rewrites the host and port of both
			// playUri and albumArtURI to the current Wi-Fi IP.
			if (local) {
				String url = tif.playUri;
				String albumUrl = tif.albumArtURI;
				
				url = AlbumActions.replaceUrlHostPort(ip, url);
				albumUrl = AlbumActions.replaceUrlHostPort(ip, albumUrl);
				tif.playUri = url;
				tif.albumArtURI = albumUrl;
			}
		}
		c.close();
		
		return tif;
	}
	
	
	/**
	 * 删除一条Last played记录
	 */
    public void deleteLastPlayed(AlbumInfo albumInfo){
    	String playUri = albumInfo.playUri;
        // Deletes every row that shares the m_id suffix, so different URIs ending in the same file
        // name are removed together.
        database.execSQL("delete from tb_last_played where m_id=?", new String[]{playUri.substring(playUri.lastIndexOf("/"))});
    }

    /**
     * 更新一条Last played记录时间
     */
    public void updateLastPlayedTime(AlbumInfo albumInfo){
    	long current = System.currentTimeMillis(); //lastplayed保存时间
    	String playUri = albumInfo.playUri;
		String mID = playUri.substring(playUri.lastIndexOf("/"));
		// first_played_time is overwritten with the current time, so ordering by it reflects the
		// latest play rather than the first.
		database.execSQL("update tb_last_played set first_played_time=? where m_id=?", new Object[]{
				current,
    			mID
    	});
    }
	
    }
