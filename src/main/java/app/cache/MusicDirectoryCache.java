/*
 * Holds one process-wide instance that sits in front of the music database's directories, each
 * identified by a name plus a type string: the four default favorites use type favorite, the
 * search history uses search history, and user playlists use my playlist. init must run first, to
 * store the context and seed the default directories. Reads parse each stored directory's JSON
 * description into a details bean and attach that directory's music. The general add and remove
 * methods also tell the favorite menu observable to refresh, while the search history and playlist
 * helpers write without notifying.
 */
package app.cache;

import android.app.Activity;
import android.content.Context;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmsdbkit.LPDBManager;
import com.zentalia.lpmsdbkit.bean.ContentBean;
import com.zentalia.lpmsdbkit.bean.DirectoryBean;
import com.zentalia.utils.UiUtils;
import com.galsaza.action.lpmsdblib.bean.DirectoryDetailsBean;
import com.galsaza.action.lpmsdblib.bean.MyMusicContentBean;
import com.galsaza.view.pagesmsccontent.menu_favorite.FavoriteMenuObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.DrawableTextUtils;

import app.locale2.DebugLog;
import app.locale2.ExecutorHolder;
import app.locale2.JsonUtils;
import app.locale2.CryptoUtils;

import core.AppContext;

public class MusicDirectoryCache {
    private Context context;
    /**
     * Parallel to defaultFavoriteDescriptions: position i supplies a favorite's name and its
     * description and becomes its stored index, so both arrays must keep the same length and
     * order.
     */
    private String[] defaultFavoriteNames ={"Recently played","Liked songs","Playlists","Station"};
    private String[] defaultFavoriteDescriptions ={"这是我最近播放的记录，可能有专辑、列表、单曲、电台等","所有单曲都收藏在这里","playlist都添加到这里","radio、station都添加到这里"};
    private MusicDirectoryCache() {
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile MusicDirectoryCache instance;

    /**
     * 获取单例
     *
     * @return instance
     */
    public static MusicDirectoryCache getInstance() {
        if (instance == null) {
            synchronized (MusicDirectoryCache.class) {
                if (instance == null) {
                    instance = new MusicDirectoryCache();
                }
            }
        }
        return instance;
    }

    /**
     * Repeat calls create nothing new, because each seeding step creates a directory only when
     * none with that name and type exists.
     */
    public void init(Context context) {
        this.context = context;
        createDefaultFavorites();
        createSearchHistoryDirectory();
    }

    private void createDefaultFavorites() {
        for (int i = 0; i < defaultFavoriteNames.length; i++) {
            String name = defaultFavoriteNames[i];
            List<DirectoryBean> data = LPDBManager.getInstance().getDirectoryWithName(name, "favorite");
            // Only missing favorites are created; an existing favorite keeps its stored details,
            // including its index and description.
            if (data == null || data.isEmpty()) {
                DirectoryDetailsBean details = new DirectoryDetailsBean();
                details.setIndex(i);
                details.setName(name);
                details.setOther(defaultFavoriteDescriptions[i]);
                LPDBManager.getInstance().createDirectoryWithName(name, "favorite",JsonUtils.toJson5(details));
            }
        }
    }

    private void createSearchHistoryDirectory() {
        List<DirectoryBean> data = LPDBManager.getInstance().getDirectoryWithName("Search History", "search history");
        if (data == null || data.isEmpty()) {
            DirectoryDetailsBean details = new DirectoryDetailsBean();
            details.setIndex(0);
            details.setName("Search History");
            details.setOther("这是搜索历史文件夹");
            LPDBManager.getInstance().createDirectoryWithName("Search History", "search history",JsonUtils.toJson5(details));
        }
    }

    /**
     * The database write happens before the refresh notification, so observers reload data that
     * already contains the new track.
     */
    public void addMusicToDirectory(String directoryName, String directoryType, LPPlayMusicList music) {
        LPDBManager.getInstance().saveMusicToDirectoryWithName(directoryName, directoryType, music);
        FavoriteMenuObservable.getInstance().notifyRefresh();
    }

    /**
     * The pages also name addMusicToDirectory add, saveList and addRecord.
     */
    public void add(String directoryName, String directoryType, LPPlayMusicList music) {
        addMusicToDirectory(directoryName, directoryType, music);
    }

    public void saveList(String directoryName, String directoryType, LPPlayMusicList music) {
        addMusicToDirectory(directoryName, directoryType, music);
    }

    public void addRecord(String directoryName, String directoryType, LPPlayMusicList music) {
        addMusicToDirectory(directoryName, directoryType, music);
    }

    /**
     * Unlike addMusicToDirectory, this sends no refresh notification.
     */
    public void addMusicToSearchHistory(LPPlayMusicList music){
        LPDBManager.getInstance().saveMusicToDirectoryWithName("Search History", "search history", music);
    }

    public void addMusicToPlaylist(String name, LPPlayMusicList music) {
        LPDBManager.getInstance().saveMusicToDirectoryWithName(name, "my playlist", music);
    }

    public boolean isPlaylistExisting(String name) {
        List<DirectoryBean> dd = LPDBManager.getInstance().getDirectoryWithName(name, "my playlist");
        return (dd != null && !dd.isEmpty());
    }

    public void clearSearchHistory(){
        LPDBManager.getInstance().clearDirectory("Search History", "search history");
    }

    /**
     * The new playlist's index is the current playlist count, so two existing playlists give index
     * 2; getPlaylists runs twice here, and each run loads every playlist's music. No existence
     * check happens here; createPlaylistWithMusic performs it.
     */
    public void createPlaylist(String name) {
        DirectoryDetailsBean details = new DirectoryDetailsBean();
        details.setIndex(getPlaylists() == null? 0:getPlaylists().size());
        details.setName(name);
        LPDBManager.getInstance().createDirectoryWithName(name, "my playlist", JsonUtils.toJson5(details));
    }

    public void createPlaylistWithMusic(Activity activity, String name, List<LPPlayMusicList> music) {
        // The name check runs on the calling thread, so a duplicate name shows a toast and returns
        // before any background work starts.
        if(isPlaylistExisting(name)){
            CryptoUtils.showLongToast(AppContext.context, DrawableTextUtils.getDisplayString("mymusic_List_name_already_exists"));
            return;
        }
        ExecutorHolder.getExecutor().execute(() -> {
            UiUtils.showLoading(activity,10000L);
            createPlaylist(name);
            // Reverses the caller's list in place, so tracks are saved last to first and the
            // caller sees the reversed order afterwards.
            Collections.reverse(music);
            for (LPPlayMusicList m : music) {
                addMusicToPlaylist(name, m);
            }
            UiUtils.hideLoading(activity);
            // One notification follows all the saves, because addMusicToPlaylist never notifies by
            // itself.
            FavoriteMenuObservable.getInstance().notifyRefresh();
        });
    }

    /**
     * Removing from search history does not notify the favorite menu, unlike
     * removeMusicFromDirectory.
     */
    public void removeFromSearchHistory(LPPlayMusicList music){
        LPDBManager.getInstance().deleteMusicWithDirectoryName("Search History", "search history", music);
    }

    public void removeMusicFromDirectory(LPPlayMusicList music, String directoryName, String directoryType) {
        LPDBManager.getInstance().deleteMusicWithDirectoryName(directoryName, directoryType, music);
        FavoriteMenuObservable.getInstance().notifyRefresh();
    }

    /**
     * Returns one entry per default favorite name, in array order; an entry is null when that
     * favorite directory is missing.
     */
    public List<DirectoryDetailsBean> getFavoriteSummaries() {
        List<DirectoryDetailsBean> favorites = new ArrayList<>();
        for (String item : defaultFavoriteNames) {
            if("Playlists".equalsIgnoreCase(item)){
                DirectoryDetailsBean directoryBean = getFavoriteDirectory(item);
                // User playlists are appended to the Playlists favorite's items as summary beans
                // only when it holds fewer than 10 items. The check uses the size before
                // appending, so the final list can exceed 10. A missing directory or null items
                // skips this step.
                if(directoryBean!= null&&directoryBean.getItems()!=null&&directoryBean.getItems().size()<10){
                    List<DirectoryDetailsBean> playlists = getPlaylists();
                    if(playlists!=null){
                        for (DirectoryDetailsBean detailsBean : playlists) {
                            MyMusicContentBean contentBean = new MyMusicContentBean();
                            contentBean.setTrackName(detailsBean.getName());
                            contentBean.setContentBeans(detailsBean.getItems());
                            if(detailsBean.getItems()!=null&&!detailsBean.getItems().isEmpty()){
                                List<String> images = new ArrayList<>();
                                // For cover images, a playlist with more than three tracks gives
                                // the first four track images (five tracks give four images);
                                // otherwise only the first track's image is used. Empty playlists
                                // get no images.
                                if(detailsBean.getItems().size()>3){
                                    for (int i = 0; i < 4; i++) {
                                        images.add(detailsBean.getItems().get(i).getTrackImage());
                                    }
                                }else{
                                    images.add(detailsBean.getItems().get(0).getTrackImage());
                                }

                                contentBean.setImages(images);
                            }
                            directoryBean.getItems().add(contentBean);
                        }
                    }
                }
                favorites.add(directoryBean);
            }else{
                favorites.add(getFavoriteDirectory(item));
            }
        }
        return favorites;
    }

    /**
     * Returns the first directory with this name and type favorite, or null when none exists or
     * its description fails to parse.
     */
    public DirectoryDetailsBean getFavoriteDirectory(String name) {
        List<DirectoryBean> data = LPDBManager.getInstance().getDirectoryWithName(name, "favorite");
        List<DirectoryDetailsBean> details = toDetailsList(data, "favorite");
        if(!details.isEmpty()){
            return details.get(0);
        }
        return null;
    }

    public boolean containsMusic(LPPlayMusicList music, String directoryName, String directoryType) {
        return LPDBManager.getInstance().isHaveMusicWithDirectoryName(directoryName, directoryType, music);
    }

    public List<ContentBean> getDirectoryMusic(String name, String type) {
        return LPDBManager.getInstance().getMusicWithDirectoryName(name, type);
    }

    /**
     * Returns every playlist with its music loaded, in the order the database returns them; the
     * result is an empty list when there are none, never null.
     */
    public List<DirectoryDetailsBean> getPlaylists() {
        List<DirectoryBean> data = LPDBManager.getInstance().getDirectoryWithType("my playlist");
        return toDetailsList(data, "my playlist");
    }

    /**
     * Same lookup as getFavoriteDirectory, applied to the single search history directory.
     */
    public DirectoryDetailsBean getSearchHistory(){
        List<DirectoryBean> data = LPDBManager.getInstance().getDirectoryWithName("Search History", "search history");
        List<DirectoryDetailsBean> details = toDetailsList(data, "search history");
        if(!details.isEmpty()){
            return details.get(0);
        }
        return null;
    }

    /**
     * Each non-null directory's JSON description is parsed into a details bean, and beans that
     * fail to parse are dropped. Music is then fetched by the name stored inside the JSON plus the
     * given type, so that stored name must match the directory name. The result is an empty list,
     * never null, when data is null or empty.
     */
    private List<DirectoryDetailsBean> toDetailsList(List<DirectoryBean> data, String type) {
        List<DirectoryDetailsBean> details = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (DirectoryBean db : data) {
                if (db != null) {
                    DirectoryDetailsBean dd = JsonUtils.fromJson(db.getListDescription(), DirectoryDetailsBean.class);
                    DebugLog.logDebug("LPSourceCacheManager","handleCurrentDirectory : " + db.getListDescription());
                    if(dd!=null){
                        dd.setItems(getDirectoryMusic(dd.getName(), type));
                        details.add(dd);
                    }
                }
            }
        }
        return details;
    }
}
