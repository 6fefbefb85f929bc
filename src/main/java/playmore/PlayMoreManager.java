/*
 * Defines the play-more menu actions that each music source implements, and builds the
 * PlayMoreInfo that subclasses keep after setDevice. Callers get a subclass from
 * PlayMoreManagerFactory and pass the current device to setDevice. They then call the actions,
 * which report back through PlayMoreCallback. createPlayMoreItem copies the generic ids from the
 * device's album info, then overwrites some of them for particular sources.
 */
package playmore;

import android.app.Activity;
import android.view.View;

import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;
import com.galsaza.model.playviewmore.PlayMoreInfo;
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo;

import core.AppContext;

public abstract class PlayMoreManager {



    public abstract void addFavorite(PlayMoreCallback callback);

    public abstract void addToPlaylist(PlayMoreCallback callback);
    public abstract void showAddToPlaylist(Activity activity);

    public abstract void playStation(PlayMoreCallback callback);

    public abstract void removeFavorite(PlayMoreCallback callback);
    public abstract void removeFromPlaylist(PlayMoreCallback callback);

    public abstract void showAlbumDetail(Activity activity);
    public abstract void showArtistDetail(Activity activity);

    public abstract void queryFavorite(PlayMoreCallback callback);

    public abstract void isSubscribed(PlayMoreCallback callback);

    public abstract void login(PlayMoreCallback callback);
    public abstract void setDevice(DeviceItem deviceItem);

    public abstract void addToPreset(Activity activity, View parent, String searchUrl, String title);

    /**
     * LocalPlayMoreManager, TorrariaPlayMoreManager and VeltabexPlayMoreManager each return nine
     * entries, and callers read them by index.
     */
    public abstract boolean[] getMenuFlags();

    /**
     * Looks up the "lpms_page_container" id by name at run time in the app's own package, instead
     * of through a compiled resource constant.
     */
    protected int getPageContainerId(){
        return AppContext.AppContextHolder.getIdentifier("lpms_page_container", "id", AppContext.context.getPackageName());
    }

    /**
     * Requires item.devInfoExt and its albumInfo to be non-null. Each call builds a new
     * PlayMoreInfo, so a manager's item reflects only the device it was given last.
     */
    protected PlayMoreInfo createPlayMoreItem(DeviceItem item){
        PlayMoreInfo playMoreItem=new PlayMoreInfo();
        playMoreItem.setAlbumTitle(item.devInfoExt.albumInfo.album);
        playMoreItem.setAlbumId(item.devInfoExt.albumInfo.AlbumId);
        playMoreItem.setArtistName(item.devInfoExt.albumInfo.artist);
        playMoreItem.setArtistId(item.devInfoExt.albumInfo.ArtistId);
        playMoreItem.setSongId(item.devInfoExt.albumInfo.song_id);
        playMoreItem.setPrimeId(item.devInfoExt.albumInfo.prime_id);
        playMoreItem.setTitle(item.devInfoExt.albumInfo.title);
        playMoreItem.setUuid(item.uuid);

        // The AlbumInfo parsed from the same device album data is the value that getAlbumInfo
        // later returns to the favorite and preset actions.
        AlbumInfo info= new AlbumInfo();
        info.parse(item.devInfoExt.albumInfo);
        playMoreItem.setAlbumInfo(info);


        // Source names are compared ignoring case. The instanceof check guards each cast, so a
        // Rhapsody or jalsaLin source with plain album info keeps only the generic ids set
        // above.
        if(item.devInfoExt.getDlnaTrackSource().equalsIgnoreCase("Rhapsody")&&item.devInfoExt.albumInfo instanceof RhapsodyAlbumInfo){
            playMoreItem.setArtistId(((RhapsodyAlbumInfo) item.devInfoExt.albumInfo).ArtistId);
            playMoreItem.setAlbumId(((RhapsodyAlbumInfo) item.devInfoExt.albumInfo).AlbumId);
            playMoreItem.setTrackId(((RhapsodyAlbumInfo) item.devInfoExt.albumInfo).TrackId);
        }else if(item.devInfoExt.getDlnaTrackSource().equalsIgnoreCase("jalsaLin")
                &&item.devInfoExt.albumInfo instanceof JalsaLinAlbumInfo){
            playMoreItem.setStationType(((JalsaLinAlbumInfo) item.devInfoExt.albumInfo).stationType);
            playMoreItem.setFeaturedStationId(((JalsaLinAlbumInfo) item.devInfoExt.albumInfo).featuredStationId);

        }else if(item.devInfoExt.getDlnaTrackSource().equalsIgnoreCase("Veltabex")){
            playMoreItem.setAlbumId(item.devInfoExt.albumInfo.AlbumId);
        }
        return playMoreItem;
    }
}
