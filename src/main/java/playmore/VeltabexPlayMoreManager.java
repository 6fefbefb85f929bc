/*
 * Serves the play-more menu for a second streaming source through VeltabexApi, keyed by the id of
 * the item that setDevice builds. The favorite add, remove and status calls pass that id as a
 * string with a type name, and map each reply to true, false or an error. The playlist and detail
 * actions build VeltabexNewReleasesItem values from the item and show FragAddPlaylist or
 * FragVeltabexDetail. addToPreset saves the item's album as a preset. Login first checks for a
 * stored token, then asks VeltabexManager to fetch user info for the current device.
 */
package playmore;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.login.PlayListBuilder;
import app.ui.nav.FragmentNavigator;
import app.veltabex.VeltabexApi;
import app.veltabex.VeltabexSession;
import app.res.ResourceIds;
import auth.AmazonTokenListener;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PresetModeItem;
import com.galsaza.model.playviewmore.PlayMoreInfo;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailTracks;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.view.pagesmsccontent.preset.PubPresetFuc;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;
import com.galsaza.view.pagesmsccontent.veltabex.playlist.FragAddPlaylist;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import veltabex.VeltabexManager;

/**
 * Handles Veltabex tracks. Favorites, the playlist picker and the detail pages use the item built by
 * setDevice, and they return without calling the callback while no item exists.
 */
public class VeltabexPlayMoreManager extends PlayMoreManager{
    private  static VeltabexPlayMoreManager instance;
    private final String name="VeltabexPlayMoreManager";
    private PlayMoreInfo playMoreItem;

    private VeltabexPlayMoreManager(){}

    /**
     * Returns the one shared manager, creating it on the first call.
     */
    public static VeltabexPlayMoreManager getInstance(){
        if(null==instance){
            synchronized (VeltabexPlayMoreManager.class){
                instance=new VeltabexPlayMoreManager();
            }
        }
        return instance;
    }

    @Override
    public void addFavorite(PlayMoreCallback callback){
        if(playMoreItem==null){
            return;
        }
        // The item id becomes a string, so 123 becomes "123", and it is sent under the "track_ids"
        // type. The int passed to onError is not used.
        VeltabexApi.createFavorites("track_ids",""+playMoreItem.getId(),
                new VeltabexApi.ItemsCallback() {
                    @Override
                    public void onError(Throwable error, int i) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(List<VeltabexBaseItem> result) {
                        callback.onResult(true);
                    }
                });
    }

    @Override
    public void addToPlaylist(PlayMoreCallback callback){

    }
    @Override
    public void showAddToPlaylist(Activity activity){
        if(playMoreItem==null){
            return;
        }
        // The release item and its single track share the item's id and title. Mode 2 is passed to
        // the fragment as it stands.
        VeltabexNewReleasesItem item = new VeltabexNewReleasesItem();
        item.artist_name = playMoreItem.getArtistName();
        item.title = playMoreItem.getTitle();
        item.id = playMoreItem.getId()+"";
        VeltabexBaseItem track = new NewReleaseDetailTracks();
        track.id = playMoreItem.getId()+"";
        track.title = playMoreItem.getTitle();
        FragAddPlaylist f  = new FragAddPlaylist();
        f.setReleaseItem(item);
        f.setMode(2);
        f.setTracks(Collections.singletonList(track));
        // The fragment is held in a WeakReference and read back at once. The local f still holds
        // the fragment, so get returns that same fragment.
        WeakReference<FragAddPlaylist> first = new WeakReference<>(f);
        FragmentNavigator.showFragmentInActivity((FragmentActivity) activity, first.get(), ResourceIds.fragmentContainerId, true, true);
    }

    @Override
    public void playStation(PlayMoreCallback callback){

    }

    @Override
    public void removeFavorite(PlayMoreCallback callback){
        if(playMoreItem==null){
            return;
        }
        VeltabexApi.deleteFavorite("track_ids",playMoreItem.getId()+"", new VeltabexApi.ItemsCallback() {
            @Override
            public void onError(Throwable error, int i) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(List<VeltabexBaseItem> result) {
                // False here means the track is no longer a favorite.
                callback.onResult(false);
            }
        });

    }
    @Override
    public void removeFromPlaylist(PlayMoreCallback callback){

    }

    @Override
    public void showAlbumDetail(Activity activity){
        if(playMoreItem==null){
            return;
        }
        VeltabexNewReleasesItem  item = new VeltabexNewReleasesItem();
        item.title  = playMoreItem.getAlbumTitle();
        item.artist_name = playMoreItem.getArtistName();
        // The artist id is turned into a string, the album art comes from the parsed AlbumInfo,
        // and itemType 2 is passed as it stands.
        item.artist_id=playMoreItem.getArtistId()+"";
        item.id = playMoreItem.getAlbumId();
        item.image_large=playMoreItem.getAlbumInfo().albumArtURI;
        item.itemType =2;
        FragVeltabexDetail fragVeltabexDetail = new FragVeltabexDetail();
        fragVeltabexDetail.setCurrentItem(item);
        FragmentNavigator.showFragmentInActivity((FragmentActivity) activity, fragVeltabexDetail, ResourceIds.fragmentContainerId, true, true);
    }
    @Override
    public void showArtistDetail(Activity activity){
        if(playMoreItem==null){
            return;
        }
        FragVeltabexDetail fragment = new FragVeltabexDetail();
        // The same detail fragment is reused with artist mode on, and only the artist name and id
        // are set on its item.
        fragment.setArtistMode(true);
        VeltabexNewReleasesItem item = new VeltabexNewReleasesItem();
        item.artist_name = playMoreItem.getArtistName();
        item.artist_id   = playMoreItem.getArtistId()+"";
        fragment.setCurrentItem(item);
        FragmentNavigator.showFragmentInActivity((FragmentActivity) activity, fragment, ResourceIds.fragmentContainerId, true, true);
    }
    @Override
    public void queryFavorite(PlayMoreCallback callback){
        if(playMoreItem==null){
            return;
        }
        // Status is queried with the "track" type, while add and remove use "track_ids".
        VeltabexApi.checkFavoriteStatus("track",String.valueOf(playMoreItem.getId()),new VeltabexApi.BooleanCallback() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onSuccess(boolean result) {
                callback.onResult(result);
            }
        });
    }

    @Override
    public void isSubscribed(PlayMoreCallback callback){
        // Always reports not subscribed, with no network call.
        callback.onResult(false);
    }
    @Override
    public void login(PlayMoreCallback callback){
        // A stored token reports success at once. Otherwise user info is fetched for the current
        // device, and a required login becomes an error whose message is "gotoLogin:" followed by
        // the device uuid.
        if (!TextUtils.isEmpty(PlayListBuilder.INSTANCE.getAccountForSource("Veltabex").getToken())) {
            callback.onResult(true);
        } else {
            VeltabexManager.INSTANCE.fetchUserInfo(ZentaliaApplication.instance.currentDevice, new AmazonTokenListener() {
                @Override
                public void onLoginRequired(String devUUID) {
                    callback.onError(new Exception("gotoLogin:"+ devUUID));
                }

                @Override
                public void onSuccess(String content) {
                    callback.onResult(true);
                }

                @Override
                public void onError(Exception e) {
                    callback.onError(e);
                }
            });
        }
    }

    @Override
    public void setDevice(DeviceItem deviceItem){
        // A null device is ignored, and the item from the previous call stays.
        if(deviceItem==null){
            return;
        }
        playMoreItem=createPlayMoreItem(deviceItem);
    }

    @Override
    public void addToPreset(Activity activity, View parent, String searchUrl, String title){
        // The preset holds a one-entry album list with the item's album, and Url is an empty
        // string rather than null. Like the other item reads here, this needs setDevice to have
        // run.
        List<AlbumInfo> list = new ArrayList<>();
        list.add(playMoreItem.getAlbumInfo());
        PresetModeItem item = new PresetModeItem();
        item.activity = activity;
        item.parent = parent;
        item.search_id = 0;
        item.Url = "";
        item.search_page = 0;
        item.page_count = 0;
        item.albumlist = list;
        item.sourceType = "Veltabex";
        item.Metadata = null;
        item.isRadio = false;
        item.title = title;
        item.strImgUrl = playMoreItem.getAlbumInfo().getAlbumArtURI();
        item.queueName = title + PresetModeItem.getLocalFormatTime();
        item.searchUrl = searchUrl;
        // The preset's user name comes from the Veltabex session, not from the item.
        item.loginUserName = VeltabexSession.getInstance().getUserInfo().username;
        PubPresetFuc radioPreset = new PubPresetFuc();
        radioPreset.doPresetAlbums(item);
    }

    @Override
    public boolean[] getMenuFlags() {
        // Among the three managers here, only this one sets index 3 to true.
        return new boolean[]{true, true, false, true, true,false,true,true,true};
    }
}
