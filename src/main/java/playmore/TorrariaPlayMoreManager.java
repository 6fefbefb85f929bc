/*
 * Serves the play-more menu for a streaming source whose track, album and artist come from the
 * item that setDevice builds. Favorites, playlist membership and favorite state go through
 * RhapsodyApi calls keyed by the item's user id and track id. Each reply becomes a true or false
 * result, or an error, on the PlayMoreCallback. The detail and playlist actions push a fragment
 * into ResourceIds.fragmentContainerId, while playStation and addToPreset hand a built source or
 * preset to the queue and preset helpers. Most actions return silently, with no callback, while no
 * item exists.
 */
package playmore;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.player.PlayStateCallback;
import app.login.PlayListBuilder;
import app.ui.nav.FragmentNavigator;
import app.net.https.NoOpCallback;
import app.res.ResourceIds;
import app.rhapsody.MusicServiceAccounts;
import app.rhapsody.RhapsodyAccountManager;
import app.rhapsody.RhapsodyApi;
import app.rhapsody.RhapsodyApiUrls;
import app.upnp.QueueActions;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PresetModeItem;
import com.galsaza.model.playviewmore.PlayMoreInfo;
import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.Artist;
import com.galsaza.model.rhapsody.TorrariaSourceItem;
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;
import com.galsaza.model.rhapsody.Tracks;
import com.galsaza.view.pagesmsccontent.preset.PubPresetFuc;
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyAlbumDetail;
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyArtistDetail;
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyMyPlaylists;

import java.util.Arrays;

public class TorrariaPlayMoreManager extends PlayMoreManager {
    private  static TorrariaPlayMoreManager instance;
    private final String name="TorrariaPlayMoreManager";
    private PlayMoreInfo playMoreItem;

    private TorrariaPlayMoreManager(){
    }

    public static TorrariaPlayMoreManager getInstance(){
        if(null==instance){
            synchronized (TorrariaPlayMoreManager.class){
                instance=new TorrariaPlayMoreManager();
            }
        }
        return instance;
    }

    @Override
    public void addFavorite(PlayMoreCallback callback){
        if(playMoreItem==null){
            return;
        }
        // The track id is sent as a string, and the user id selects whose favorites change.
        RhapsodyApi.addTrackToFavorites(
                playMoreItem.getUserId(),
                ZentaliaApplication.instance.getApplicationContext(),
                playMoreItem.getTrackId()+"",
                new NoOpCallback() {
                   @Override
                    public void onError2(Exception e) {
                       // The base callback's handler still runs before the error is passed on.
                       // Among the actions here, only addFavorite makes these super calls.
                       super.onError2(e);
                       callback.onError(e);
                   }

                    @Override
                    public void onSuccess2(Object result) {
                        super.onSuccess2(result);
                        callback.onResult(true);
                    }
                }
        );

    }

    @Override
    public void addToPlaylist(PlayMoreCallback callback){
        if(playMoreItem==null){
            return;
        }
        // Playlist membership here is set through favoriteTrack with the same user and track ids
        // that addFavorite uses.
        RhapsodyApi.favoriteTrack(
                playMoreItem.getUserId(),
                playMoreItem.getTrackId()+"",
                new NoOpCallback() {
                    @Override
                    public void onError2(Exception e){
                       callback.onError(e);
                    }
                    @Override
                    public void onSuccess2(Object response){
                        callback.onResult(true);
                        // The track list request, with the arguments 999, 0, null and false, runs
                        // only after the callback has fired, and its result is not passed to this
                        // callback.
                        RhapsodyApi.getTracks(playMoreItem.getUserId(),999,0,null,false);
                    }
                }
        );
    }
    @Override
    public void showAddToPlaylist(Activity activity){
        if(playMoreItem==null){
            return;
        }
        // A Tracks holding only the id and the title is handed to the playlist fragment as its
        // pending item, with the values 0 and 1 passed as they stand.
        FragRhapsodyMyPlaylists fragment = new FragRhapsodyMyPlaylists();
        Tracks track = new Tracks();
        track.id = playMoreItem.getTrackId() + "";
        track.name = playMoreItem.getTitle();
        fragment.setReturnAfterAdd(0);
        fragment.setPendingItem(1,track,null);
        // The activity must be a FragmentActivity, because it is cast before the fragment is
        // shown.
        FragmentNavigator.showFragmentInActivity((FragmentActivity)activity, fragment, ResourceIds.fragmentContainerId, true, true);

    }
    @Override
    public void playStation(PlayMoreCallback callback){
        if(playMoreItem==null){
            return;
        }
        TorrariaSourceItem torrariaSourceItem=new TorrariaSourceItem();
        // The station is named after the track title, so "Song" becomes "Song Station". Its search
        // URL is the station-tracks URL format filled with the track id.
        torrariaSourceItem.Name = playMoreItem.getTitle()+" Station";
        torrariaSourceItem.Source = "Rhapsody";
        // The account lookup is used without a check, so an account must already be stored for
        // this user id.
        torrariaSourceItem.loginUserName = MusicServiceAccounts.getInstance().getAccount(playMoreItem.getUserId(),"Rhapsody").username;

        torrariaSourceItem.SearchUrl = String.format(RhapsodyApiUrls.getStationTracksUrl(), playMoreItem.getTrackId());
        torrariaSourceItem.isRadio=false;

        // Only a stored account whose msg is "Auto_Define" marks the source as logged in with that
        // username. A missing account, or any other msg, leaves isLogin at 0.
        RhapsodyGetUserInfoItem userInfoItem = MusicServiceAccounts.getInstance().getAccountForSource("Rhapsody");
        if (null !=userInfoItem && userInfoItem.msg!=null && userInfoItem.msg.equals("Auto_Define")) {
            torrariaSourceItem.isLogin = 1;
            torrariaSourceItem.userID = userInfoItem.username;
        }else{
            torrariaSourceItem.isLogin = 0;
        }


        // The queue gets a single blank AlbumInfo at index 0, so the track data travels only in
        // the source item.
        AlbumInfo info=new AlbumInfo();
        QueueActions.playAlbumList(torrariaSourceItem, Arrays.asList(info),0);
        // Success is reported as soon as playAlbumList returns, not after playback starts.
        callback.onResult(true);

    }

    @Override
    public void removeFavorite(PlayMoreCallback callback){
        if(playMoreItem==null){
            return;
        }
        // The track id is passed here without the string conversion used by the other calls.
        // Success reports false.
        RhapsodyApi.fetchPublicResource(
                playMoreItem.getUserId(),
                playMoreItem.getTrackId(),
                new NoOpCallback() {
                    @Override
                    public void onError2(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess2(Object result) {
                        callback.onResult(false);
                    }
                }
        );
    }
    @Override
    public void removeFromPlaylist(PlayMoreCallback callback){
        if(playMoreItem==null){
            return;
        }
        RhapsodyApi.unfavoriteTrack(
                playMoreItem.getUserId(),
                playMoreItem.getTrackId()+"",
                new NoOpCallback() {
                    @Override
                    public void onError2(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess2(Object response) {
                        // Success here reports false, like removeFavorite, meaning the track is no longer saved.
                        callback.onResult(false);
                        RhapsodyApi.getTracks(playMoreItem.getUserId(),999,0,null,false);
                    }
                }
        );
    }
    @Override
    public void showAlbumDetail(Activity activity){
        if(playMoreItem==null){
            return;
        }
        FragRhapsodyAlbumDetail fragAlbumDetail = new FragRhapsodyAlbumDetail();
        Album album = new Album();
        album.id = playMoreItem.getAlbumId();
        album.name = playMoreItem.getAlbumTitle();
        fragAlbumDetail.setAlbum(album);
        FragmentNavigator.showFragmentInActivity((FragmentActivity)activity, fragAlbumDetail, ResourceIds.fragmentContainerId, true, true);
    }
    @Override
    public void showArtistDetail(Activity activity){
        if(playMoreItem==null){
            return;
        }
        Artist artist = new Artist();
        artist.name = playMoreItem.getArtistName();
        artist.id = playMoreItem.getArtistId();
        FragRhapsodyArtistDetail fragArtistDetail = new FragRhapsodyArtistDetail();
        fragArtistDetail.setArtist(artist);
        FragmentNavigator.showFragmentInActivity((FragmentActivity)activity, fragArtistDetail, ResourceIds.fragmentContainerId, true, true);
    }
    @Override
    public void queryFavorite(PlayMoreCallback callback){
        // Delegates to fetchFavoriteState, which subclasses can override.
        fetchFavoriteState(callback);
    }

    @Override
    public void isSubscribed(PlayMoreCallback callback){
        // setDevice must have run first, because the item is read here with no guard. The result
        // is RhapsodyApi's favorite check for the track.
        callback.onResult(RhapsodyApi.isFavorite(playMoreItem.getTrackId()));
    }

    @Override
    public void login(PlayMoreCallback callback){
        // A stored token reports success without fetching the account, even before setDevice,
        // because this check comes ahead of the item check.
        if (!TextUtils.isEmpty(PlayListBuilder.INSTANCE.getAccountForSource("Rhapsody").getToken())) {
            callback.onResult(true);
            return;
        }
        if(playMoreItem==null){
            return;
        }
        RhapsodyAccountManager.getInstance().fetchUserInfo(playMoreItem.getUserId(), "Rhapsody", new RhapsodyAccountManager.UserInfoCallback() {
            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(RhapsodyGetUserInfoItem item) {
                // Only "Auto_Define" saves the account and reports success. "action timeout" and
                // "not login" become errors, and any other message gets no callback at all.
                if (item.msg.equals("Auto_Define")) {
                    MusicServiceAccounts.getInstance().saveAccount(item, playMoreItem.getUserId(), "Rhapsody");
                    callback.onResult(true);
                } else if (item.msg.equals("action timeout")) {
                    callback.onError(new Exception("action timeout"));
                } else if (item.msg.equals("not login")) {
                    callback.onError(new Exception("not login"));
                }
            }
        });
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
        PresetModeItem presetModeItem = new PresetModeItem();
        presetModeItem.activity = activity;
        presetModeItem.parent = parent;
        presetModeItem.search_id = 0;
        presetModeItem.searchUrl = searchUrl;
        presetModeItem.title = title;
        presetModeItem.search_page = 0;
        presetModeItem.page_count = 0;
        // The album art comes from the item's parsed AlbumInfo. The preset carries no album list,
        // URL or metadata. The queue name is the title followed by the local time string.
        presetModeItem.strImgUrl = playMoreItem.getAlbumInfo().getAlbumArtURI();
        presetModeItem.albumlist = null;
        presetModeItem.queueName = title + PresetModeItem.getLocalFormatTime();
        presetModeItem.sourceType = "Rhapsody";
        presetModeItem.Url = null;
        presetModeItem.Metadata = null;
        presetModeItem.isRadio = false;

        // Like playStation, this needs a stored account for the item's user id.
        presetModeItem.loginUserName = MusicServiceAccounts.getInstance().getAccount(playMoreItem.getUserId(),"Rhapsody").username;
        PubPresetFuc radioPreset = new PubPresetFuc();
        // The radio preset path is used here, while VeltabexPlayMoreManager uses doPresetAlbums
        // with an album list.
        radioPreset.doPresetRadios(presetModeItem);
    }

    @Override
    public boolean[] getMenuFlags() {
        // Among the three managers here, only this one sets indexes 2 and 5 to true.
        return new boolean[]{true, true, true, false, true, true,true,true,true};
    }

    /**
     * Returns with no callback while no item exists. A failed lookup reports false instead of an
     * error, so callers never see onError from this path.
     */
    protected void fetchFavoriteState(PlayMoreCallback callback) {
        if(playMoreItem==null){
            return;
        }
        RhapsodyApi.getTagDetail(playMoreItem.getUserId(), playMoreItem.getTrackId(), new PlayStateCallback() {
            @Override
            public void onSuccess(boolean ifFavorite) {
                callback.onResult(ifFavorite);
            }

            @Override
            public void onError(Exception e) {
                callback.onResult(false);
            }
        });
    }
}
