/*
 * Serves the play-more menu for tracks from local or network media servers, using the item and
 * device that setDevice stores. Favorite add, remove and query go through AlbumAction on the
 * item's album info, so setDevice must run before them. The playlist, station, detail and preset
 * actions do nothing and never call back. Subscription always reports false and login always
 * reports true.
 */
package playmore;

import android.app.Activity;
import android.view.View;

import com.galsaza.action.AlbumAction;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.playviewmore.PlayMoreInfo;

public class LocalPlayMoreManager  extends PlayMoreManager {
    private  static LocalPlayMoreManager instance;
    private final String name="LocalPlayMoreManager";
    private PlayMoreInfo playMoreItem;
    private DeviceItem deviceItem;

    private LocalPlayMoreManager(){}

    /**
     * Returns the one shared manager, creating it on the first call.
     */
    public static LocalPlayMoreManager getInstance(){
        if(null==instance){
            synchronized (LocalPlayMoreManager.class){
                instance=new LocalPlayMoreManager();
            }
        }
        return instance;
    }

    @Override
    public void addFavorite(PlayMoreCallback callback){
        // The callback gets true as soon as the add call returns, because no result from
        // AlbumAction is read here.
        new AlbumAction().addFavorite(playMoreItem.getAlbumInfo(), "@Favorite5_@_2_@_0Default");
        callback.onResult(true);
    }

    @Override
    public void addToPlaylist(PlayMoreCallback callback){
    }
    @Override
    public void showAddToPlaylist(Activity activity){
    }

    @Override
    public void playStation(PlayMoreCallback callback){

    }

    @Override
    public void removeFavorite(PlayMoreCallback callback){
        new AlbumAction().removeFavorite(playMoreItem.getAlbumInfo(), "@Favorite5_@_2_@_0Default");
        // False here means the album is no longer a favorite.
        callback.onResult(false);
    }
    @Override
    public void removeFromPlaylist(PlayMoreCallback callback){

    }

    @Override
    public void showAlbumDetail(Activity activity){

    }
    @Override
    public void showArtistDetail(Activity activity){

    }
    @Override
    public void queryFavorite(PlayMoreCallback callback){
        callback.onResult(new AlbumAction().isFavorite(playMoreItem.getAlbumInfo()));
    }

    @Override
    public void isSubscribed(PlayMoreCallback callback){
        callback.onResult(false);
    }
    @Override
    public void login(PlayMoreCallback callback){
        callback.onResult(true);
    }

    @Override
    public void setDevice(DeviceItem deviceItem){
        // A null device is ignored, and the item and device from the previous call stay in place.
        if(deviceItem==null){
            return;
        }
        playMoreItem=createPlayMoreItem(deviceItem);
        this.deviceItem = deviceItem;
    }


    @Override
    public void addToPreset(Activity activity, View parent, String searchUrl, String title) {
    }

    @Override
    public boolean[] getMenuFlags() {
        // The two arrays differ only at index 7. A device whose track source contains
        // "_RemoteLocal" gets false there, and any other case gets true, including no device or
        // item yet.
        if (playMoreItem!=null && deviceItem != null && deviceItem.devInfoExt.getDlnaTrackSource().contains("_RemoteLocal")) {
            return new boolean[]{true, true, false, false, false, false, false, false,true};
        } else {
            return new boolean[]{true, true, false, false, false, false, false, true,true};
        }
    }
}
