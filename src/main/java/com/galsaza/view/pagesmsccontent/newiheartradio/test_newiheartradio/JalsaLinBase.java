/*
 * Adds favorite, unfavorite and preset handling to the shared song-options dialog for the JalsaLin
 * music-service pages, on top of MusicServiceBase. songOptionClicked sends option 0 to
 * optionUnfavorite, 1 to optionFavorite and 2 to optionPreset. Favoriting either adds a station
 * directly or first resolves a station id in a fetch callback that then calls playStation, and the
 * final callbacks request the favorite list again. updateOptionVisibility and
 * updateOptionVisibilityForTrack read the cached favorites to pick which option the dialog offers,
 * and the fetchAndShow methods refresh that list before showing it. The lazily created callback
 * fields, the handler and both dialogs are shared across calls; onDestroyView and onDestroy clean
 * them up.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio;

import app.util.DrawableTextUtils;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.pulltorefresh.library.view.PTRGridView;
import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PTRScrollView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PresetModeItem;
import com.galsaza.model.albuminfo.MessageAlbumType;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;
import com.galsaza.model.tidal.obervable.MessageItem;
import com.galsaza.model.tidal.obervable.MessageType;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.dlg.ActionDialog;
import com.galsaza.view.pagesmsccontent.MusicServiceBase;
import com.galsaza.view.pagesmsccontent.newiheartradio.NFragExplicitContent;
import com.galsaza.view.pagesmsccontent.newiheartradio.utils.IHeartItemInfo;
import com.galsaza.view.pagesmsccontent.preset.PubPresetFuc;

import app.async.BaseResultListener;
import app.image.ImageLoader;
import app.iheart.items.FavoriteItem;
import app.iheart.items.SearchArtistItem;
import app.iheart.items.SearchPodcastItem;
import app.iheart.items.SearchSongItem;
import app.iheart.items.SearchStationItem;
import app.jalsalin.JalsaLinSession;
import app.net.https.HttpResult;
import app.net.https.NoOpCallback;
import app.parser.JalsaLinApi;
import app.res.AttrIds;
import app.res.ResourceIds;
import app.res.StringIds;
import res.StyleIds;
import app.ui.nav.FragmentNavigator;
import device2.DeviceMenuController;
import source.SourceTypeChecker;
import playstatus.AlarmEvent;
import imaging.ImageUtils2;
import core.AppContext;

import java.util.List;
import java.util.Observable;

/**
 * The hook methods onFavoriteAdded, onFavoriteDeleted, onRefreshContent and onFragAnimationEnd are
 * empty here, so a subclass can react to those points without overriding the flows that call them.
 */
public class JalsaLinBase extends MusicServiceBase {

    /**
     * Replaced through setItemInfo. optionFavorite uses its fragment activity to close the loading
     * dialog when the selected album info carries no recognised item.
     */
    public IHeartItemInfo itemInfo = new IHeartItemInfo();
    /**
     * Any of the three pull-to-refresh views may stay null; applyScrollListener configures only
     * the ones that are set.
     */
    protected PTRGridView gridView;
    protected PTRListView listView;
    protected PTRScrollView scrollView;
    protected Resources resources;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built the
     * fragment. It runs the delayed loading-dialog dismissals and the observer work from update,
     * and onDestroyView clears all of its pending callbacks.
     */
    protected Handler handler = new Handler();
    /**
     * Kept so showExplicitContentDialog can replace a dialog that is already showing, and so
     * onDestroy and dismissAllDialogs can close it.
     */
    ActionDialog actionDialog = null;

    /**
     * Each callback field is created on first use and then reused, so every request of one kind on
     * this fragment reports to the same instance.
     */
    protected FavoriteCallback favoriteCallback = null;
    FeaturedCallback featuredCallback = null;
    RadioStationCallback radioCallback = null;
    /**
     * Receives the result of every updateStation call made by optionUnfavorite, including the one
     * chained from DeleteFeaturedCallback.
     */
    NumberSelectionListener selectionListener = null;

    /**
     * Used only when a featured station being unfavorited has no cached mood favorite, so its
     * custom-radio id must be fetched first.
     */
    DeleteFeaturedCallback deleteCallback = null;

    public void setItemInfo(IHeartItemInfo tmpInfo) {
        itemInfo = tmpInfo;
    }
    /**
     * Called from onResume each time, so the modes are applied again to views that were recreated
     * while the fragment was away. Every non-null view gets pull in both directions together with
     * setJustScrolling(true). Only the list view also gets its loading text colour and a text size
     * of 14, set on the layout proxy returned for (false, true).
     */
    private void applyScrollListener() {
        if (gridView != null) {
            gridView.setMode(PullToRefreshBase.Mode.BOTH);
            gridView.setJustScrolling(true);
        }
        if (listView != null) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setJustScrolling(true);
            listView.getLoadingLayoutProxy(false, true).setLoadingTextColor(ZentaliaApplication.instance.getResources().getColorStateList(StringIds.colorLoadingText));
            listView.getLoadingLayoutProxy(false, true).setLoadingTextSize(14);
        }
        if (scrollView != null) {
            scrollView.setMode(PullToRefreshBase.Mode.BOTH);
            scrollView.setJustScrolling(true);
        }
    }
    // === Item 引用 ===
    class ItemKey {
        /**
         * Holds the identifier that matches the type: liveId for LIVE, artistId for ARTIST and
         * TRACK, trackId for search stations and podcasts, and moodId for MOOD. The type is one of
         * LIVE, ARTIST, TRACK, TALK_SHOW or MOOD, as set by toItemKey and fillKeyFromFavorite.
         */
        public String id;
        public String type;

        public ItemKey() {
        }
    }

    /**
     * Maps a favorite onto the key. An LR stationType gives LIVE with liveId. A CR stationType
     * then checks typeFilter, ignoring case, for ARTIST or TRACK, both of which take artistId, or
     * for MOOD, which takes moodId. Any other combination leaves the key unchanged, so a fresh key
     * from toItemKey keeps a null id and type. Example: stationType "CR" with typeFilter "artist"
     * gives ARTIST plus that favorite's artistId.
     */
    private ItemKey fillKeyFromFavorite(ItemKey key, FavoriteItem fav) {
        if (fav.stationType.contains("LR")) { //"LR    " type,  EX: LR # type Radio
            key.type = "LIVE";
            key.id = fav.liveId;
            return key;
        } else if (fav.stationType.contains("CR")) {
            if (fav.typeFilter.toUpperCase().contains("ARTIST")) {
                key.type = "ARTIST";
                key.id = fav.artistId;
                return key;
            } else if (fav.typeFilter.toUpperCase().contains("TRACK")) {
                key.type = "TRACK";
                key.id = fav.artistId;
                return key;
            } else if (fav.typeFilter.toUpperCase().contains("MOOD")) {
                key.type = "MOOD";
                key.id = fav.moodId;
            }
        }
        return key;
    }

    /**
     * Scans the cached favorites in order for the first entry whose typeFilter contains MOOD,
     * case-sensitively, and whose moodId equals the argument, and returns that entry's liveId. It
     * returns null when nothing matches. optionUnfavorite uses this for featured stations, so a
     * cached match saves a network lookup.
     */
    private String findLiveIdByMood(String moodId) {
        List<FavoriteItem> list = JalsaLinApi.readCachedFavoriteStations(selectedUUID);
        for (int i = 0; i < list.size(); i++) {
            FavoriteItem item = list.get(i);
            if (item.typeFilter.contains("MOOD") && item.moodId.equals(moodId)) {
                return item.liveId;
            }
        }
        return null;
    }
    /**
     * Runs after a successful add, once the favorite list has been requested again. It is empty
     * here.
     */
    protected void onFavoriteAdded() {

    }
    /**
     * Runs after a successful delete, once the favorite list has been requested again. It is empty
     * here.
     */
    protected void onFavoriteDeleted() {

    }
    /**
     * Returns the liveId of the first cached favorite whose typeFilter contains ARTIST in any case
     * and whose artistId equals the argument. It returns null when the cache is missing or empty
     * or when nothing matches. optionUnfavorite passes the result straight to updateStation as a
     * CR id, null included.
     */
    protected String findLiveIdByArtist(String artistId) {
        List<FavoriteItem> list = JalsaLinApi.readCachedFavoriteStations(selectedUUID);
        if (list == null || list.size() == 0) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            FavoriteItem item = list.get(i);
            if (item.typeFilter.toUpperCase().contains("ARTIST") && item.artistId.equals(artistId)) {
                return item.liveId;
            }
        }
        return null;
    }

    /**
     * Final step of every add path, whether it came from addToFavorites or from playStation after
     * an id lookup. Both outcomes hide the loading dialog, show a toast and close the options
     * dialog if it is showing.
     */
    class FavoriteCallback extends NoOpCallback {

        @Override
        public void onError2(Exception e) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            ZentaliaApplication.instance.showToast(getActivity(), true,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Added_fail"));
            if (dlgSongOptions != null && dlgSongOptions.isShowing()) {
                dlgSongOptions.dismiss();
            }
        }

        @Override
        public void onSuccess2(Object obj) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            ZentaliaApplication.instance.showToast(getActivity(), true,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Station_added_to_your_Favorite_Stations"));
            if (dlgSongOptions != null && dlgSongOptions.isShowing()) {
                dlgSongOptions.dismiss();
            }
            // Requests the favorite list again with 999 and 0 and no listener, so later reads of
            // the cached list used for option visibility can include the new station.
            JalsaLinApi.fetchFavoriteStations(selectedUUID, 999, 0, false, null);
            onFavoriteAdded();
        }
    }

    /**
     * First step of favoriting a featured station. The response body is taken as a station id and
     * passed to playStation with type CR, and the result of that call reaches FavoriteCallback.
     */
    class FeaturedCallback extends NoOpCallback {

        @Override
        public void onError2(Exception e) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            ZentaliaApplication.instance.showToast(getActivity(), true,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Added_fail"));
            if (dlgSongOptions != null && dlgSongOptions.isShowing()) {
                dlgSongOptions.dismiss();
            }
        }

        @Override
        public void onSuccess2(Object obj) {
            // A missing result is treated as a failure. A non-null result with an empty body does
            // nothing, which leaves the loading dialog to the 5-second timeout from showLoading.
            if (obj == null) {
                onError2(new Exception("error"));
            } else {
                HttpResult result = (HttpResult) obj;
                String id = result.body;
                if (id != null && id.length() != 0) { //response is correct
                    if (favoriteCallback == null) {
                        favoriteCallback = new FavoriteCallback();
                    }
                    JalsaLinApi.playStation("CR", id, favoriteCallback);
                }
            }

        }
    }


    /**
     * First step for artist, song, custom-radio and for-you artist items. It works like
     * FeaturedCallback, but its error path only hides loading and shows a toast, leaving the
     * options dialog as it is.
     */
    class RadioStationCallback extends NoOpCallback {

        @Override
        public void onError2(Exception e) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            ZentaliaApplication.instance.showToast(getActivity(), true,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Added_fail"));
        }

        @Override
        public void onSuccess2(Object obj) {
            if (obj == null) {
                onError2(new Exception("error"));
            } else {
                HttpResult result = (HttpResult) obj;
                String id = result.body;
                if (id != null && id.length() != 0) { //response is correct
                    if (favoriteCallback == null) {
                        favoriteCallback = new FavoriteCallback();
                    }
                    JalsaLinApi.playStation("CR", id, favoriteCallback);
                }
            }

        }
    }

    /**
     * Builds a key from a search or favorite result. A station gives LIVE and a podcast gives
     * TALK_SHOW, both by trackId. An artist gives ARTIST by trackId, and a song gives TRACK by its
     * artistId. A favorite goes through fillKeyFromFavorite. Null or any other type returns null,
     * so a caller must check before handing the key to updateOptionVisibility, which reads
     * key.type.
     */
    protected ItemKey toItemKey(Object item) {
        if (item == null) {
            return null;
        }
        ItemKey ret = new ItemKey();
        if (item instanceof SearchStationItem) { //search station result
            ret.id = ((SearchStationItem) item).trackId;
            ret.type = "LIVE";
            return ret;
        } else if (item instanceof SearchArtistItem) { //search artist result
            ret.id = ((SearchArtistItem) item).trackId;
            ret.type = "ARTIST";
            return ret;
        } else if (item instanceof SearchSongItem) { //search song result
            ret.id = ((SearchSongItem) item).artistId;
            ret.type = "TRACK";
            return ret;
        } else if (item instanceof SearchPodcastItem) { //search podcast result
            ret.id = ((SearchPodcastItem) item).trackId;
            ret.type = "TALK_SHOW";
            return ret;
        } else if (item instanceof FavoriteItem) {
            fillKeyFromFavorite(ret, (FavoriteItem) item);
            return ret;
        }
        return null;
    }

    /**
     * True only when a current device exists, SourceTypeChecker.isIHeartSource accepts its track
     * source, and its album info is a JalsaLinAlbumInfo whose StationID equals liveId. Any other
     * source or album type gives false.
     */
    protected boolean isStationPlaying(String liveId) {
        DeviceItem device = ZentaliaApplication.instance.currentDevice;
        if (device == null) {
            return false;
        }
        DeviceInfoExt tmpExt = device.devInfoExt;
        String trackSource = tmpExt.getDlnaTrackSource();
        if (SourceTypeChecker.isIHeartSource(trackSource)) {
            AlbumInfo info = tmpExt.albumInfo;
            JalsaLinAlbumInfo irInfo = (info instanceof JalsaLinAlbumInfo) ? (JalsaLinAlbumInfo) info : null;
            if (irInfo != null && irInfo.StationID.equals(liveId)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Result handler for every unfavorite request. Both outcomes hide the loading dialog, show the
     * deleted or delete-failed toast and close the options dialog. Success also requests the
     * favorite list again and calls onFavoriteDeleted.
     */
    class NumberSelectionListener extends NoOpCallback {

        @Override
        public void onError2(Exception e) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            ZentaliaApplication.instance.showToast(getActivity(), true,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Delete_fail"));
            if (dlgSongOptions != null && dlgSongOptions.isShowing()) {
                dlgSongOptions.dismiss();
            }
        }

        @Override
        public void onSuccess2(Object obj) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            ZentaliaApplication.instance.showToast(getActivity(), true,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Station_deleted_from_your_Favorite_Stations"));
            if (dlgSongOptions != null && dlgSongOptions.isShowing()) {
                dlgSongOptions.dismiss();
            }
            JalsaLinApi.fetchFavoriteStations(selectedUUID, 999, 0, false, null);
            onFavoriteDeleted();
        }
    }

    /**
     * Second step for unfavoriting a featured station that has no cached mood favorite. The id
     * fetched in the body is deleted as a CR station through selectionListener, which
     * optionUnfavorite creates before starting this fetch.
     */
    class DeleteFeaturedCallback extends NoOpCallback {

        @Override
        public void onError2(Exception e) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            ZentaliaApplication.instance.showToast(getActivity(), true,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Delete_fail"));
            if (dlgSongOptions != null && dlgSongOptions.isShowing()) {
                dlgSongOptions.dismiss();
            }
        }

        @Override
        public void onSuccess2(Object obj) {
            // A missing result is routed to the failure toast. An empty body sends nothing, and
            // the 5-second timeout closes the loading dialog.
            if (obj == null) {
                onError2(new Exception("error"));
            } else {
                HttpResult result = (HttpResult) obj;
                String id = result.body;
                if (id != null && id.length() != 0) { //response is correct
                    JalsaLinApi.updateStation("CR", id, selectionListener);
                }
            }

        }
    }


    @Override
    protected int getSongOptionType() {
        return 4;
    }

    /**
     * Chooses which favorite action the options dialog shows for key. Index 0 (unfavorite) is
     * visible only when a cached favorite matches, and index 1 (favorite) otherwise. With no
     * cache, favorite is offered. LIVE matches liveId on LR or DL stations, TALK_SHOW matches
     * albumName on CT stations, and MOOD matches moodId on CR stations. Example: key LIVE with id
     * 123 and a cached favorite with stationType "lr" and liveId 123 shows unfavorite.
     */
    protected void updateOptionVisibility(ItemKey key) {
        List<FavoriteItem> list = JalsaLinApi.readCachedFavoriteStations(selectedUUID);
        if (list == null || list.size() == 0) {
            setOptionsVisible(false, 0);
            setOptionsVisible(true, 1);
            return;
        }

        boolean isSelected = false;
        for (int i = 0; i < list.size(); i++) {
            FavoriteItem fav = list.get(i);

            if (key.type.equals("LIVE") && (fav.stationType.toUpperCase().contains("LR") || fav.stationType.toUpperCase().contains("DL"))) {
                if (key.id.equals(fav.liveId)) {
                    isSelected = true;
                    break;
                }
            } else if (key.type.equals("ARTIST") && fav.typeFilter.toUpperCase().contains("ARTIST")) {
                if (key.id.equals(fav.artistId)) {
                    isSelected = true;
                    break;
                }
            } else if (key.type.equals("TRACK") && fav.typeFilter.toUpperCase().contains("ARTIST")) {
                if (key.id.equals(fav.artistId)) {
                    isSelected = true;
                    break;
                }
            } else if (key.type.equals("TALK_SHOW") && fav.stationType.contains("CT")) {
                if (key.id.equals(fav.albumName)) {
                    isSelected = true;
                    break;
                }
            } else if (key.type.equals("MOOD") && fav.stationType.contains("CR")) {
                if (key.id.equals(fav.moodId)) {
                    isSelected = true;
                    break;
                }
            }
        }
        setOptionsVisible(isSelected, 0);
        setOptionsVisible(!isSelected, 1);
    }

    /**
     * Requests the favorite list first so that visibility reflects the latest state, then shows
     * the dialog in cview. The list passed to onSuccess5 is not used, because
     * updateOptionVisibility reads the cache. If the dialog exists but is not showing when the
     * reply arrives, nothing is shown. A failed request is ignored and nothing is shown either.
     */
    protected void fetchAndShowOptions(final ItemKey key) {
        JalsaLinApi.fetchFavoriteStations(selectedUUID, 999, 0, false, new JalsaLinApi.ListListener() {
            @Override
            public void onSuccess5(List list, boolean isMore) {
                if (dlgSongOptions != null && !dlgSongOptions.isShowing()) {
                    return;
                }
                updateOptionVisibility(key);
                showDlg(cview);
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Makes the same choice for a play item. It converts each favorite with toPlayItem and
     * compares track ids. An item with an empty track id never matches, so favorite is offered for
     * it.
     */
    protected void updateOptionVisibilityForTrack(LPiHeartPlayItem item) {
        List<FavoriteItem> list = JalsaLinApi.readCachedFavoriteStations(selectedUUID);
        if (list == null || list.size() == 0) {
            setOptionsVisible(false, 0);
            setOptionsVisible(true, 1);
            return;
        }

        boolean isSelected = false;
        for (int i = 0; i < list.size(); i++) {
            FavoriteItem fav = list.get(i);
            LPPlayItem tmpItem = fav.toPlayItem();
            if (!TextUtils.isEmpty(item.getTrackId()) && item.getTrackId().equals(tmpItem.getTrackId())) {
                isSelected = true;
                break;
            }
        }

        setOptionsVisible(isSelected, 0);
        setOptionsVisible(!isSelected, 1);
    }

    /**
     * Same flow as fetchAndShowOptions, but visibility is matched by track id through
     * updateOptionVisibilityForTrack.
     */
    protected void fetchAndShowTrackOptions(final LPiHeartPlayItem item) {
        JalsaLinApi.fetchFavoriteStations(selectedUUID, 999, 0, false, new JalsaLinApi.ListListener() {
            @Override
            public void onSuccess5(List list, boolean isMore) {
                if (dlgSongOptions != null && !dlgSongOptions.isShowing()) {
                    return;
                }
                updateOptionVisibilityForTrack(item);
                showDlg(cview);
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Index 2 is the entry that songOptionClicked handles as preset.
     */
    protected void hidePresetOption() {
        setOptionsVisible(false, 2);
    }

    /**
     * Called on every resume and when update receives a cover-update event. It is empty here.
     */
    protected void onRefreshContent() {

    }

    /**
     * Loads the url through ImageLoader's retrying helper and sets the result stretched with
     * FIT_XY. A failure changes nothing, so the view keeps whatever image it already shows.
     */
    protected void loadCover(final ImageView imageView, String url) {
        ImageLoader.loadBitmapWithDefaultRetry(url, new BaseResultListener<Bitmap>() {
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                ImageUtils2.setBitmapWithScale(imageView, bitmap, ImageView.ScaleType.FIT_XY);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the application's resources once, so a later onCreate keeps the stored value.
        if (resources == null) {
            resources = ZentaliaApplication.instance.getResources();
        }
    }

    /**
     * A zero attribute falls back to the base implementation. An exit animation, a null one, or an
     * enter animation other than animFragmentClose is returned as loaded. Only an enter
     * animFragmentClose gets a listener that calls onFragAnimationEnd when it finishes, so a
     * subclass can hold back work until that transition has played.
     */
    @Override
    public Animation onCreateAnimation(int iTransit, boolean enter, int iAttr)
    {
        if( iAttr == 0 )
            return super.onCreateAnimation(iTransit, enter, iAttr);

        Animation anim = AnimationUtils.loadAnimation(getActivity(), iAttr);
        if(!enter)
            return anim;

        if(anim!=null)
        {
            if(iAttr!=AttrIds.animFragmentClose)
                return anim;

            anim.setAnimationListener(new Animation.AnimationListener(){
                public void onAnimationEnd(Animation animation)
                {
                    onFragAnimationEnd();

                }
                public void onAnimationRepeat(Animation animation)
                {
                }
                public void onAnimationStart(Animation animation)
                {
                }});
        }

        return anim;
    }

    /**
     * Runs when an entering animFragmentClose animation ends. It is empty here.
     */
    protected void onFragAnimationEnd() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Closes both dialogs so neither stays attached to the activity window after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dlgSongOptions != null && dlgSongOptions.isShowing()) {
            dlgSongOptions.dismiss();
        }
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending loading-dialog timeouts and posted observer runnables, so none of them
        // runs after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Applies the pull-to-refresh modes again and reloads content on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyScrollListener();
        onRefreshContent();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initPageView(View v) {
        //do nothing.
    }

    /**
     * Adds the item at dlgSongOptions.position in albumList to favorites. The branch depends on
     * which item field of the JalsaLinAlbumInfo is set, checked in the order below. Live stations
     * go straight to addToFavorites. Artist, song, custom-radio and for-you artist items first
     * resolve a radio station id through RadioStationCallback, and featured stations do so through
     * FeaturedCallback.
     */
    @Override
    public void optionFavorite() {
        if (!hasMoreDialog()) {
            return;
        }
        AlbumInfo obj = dlgSongOptions.albumList.get(dlgSongOptions.position);
        if (obj != null && obj instanceof JalsaLinAlbumInfo) {
            // The delayed dismissal scheduled here closes the loading dialog after 5000 ms even if
            // no callback arrives.
            showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Adding____"), true, 5 * 1000);
            JalsaLinAlbumInfo info = (JalsaLinAlbumInfo) obj;
            if (info.SearchStationItem != null) {
                if (favoriteCallback == null) {
                    favoriteCallback = new FavoriteCallback();
                }
                JalsaLinApi.addToFavorites(info.SearchStationItem.trackId, favoriteCallback);
            } else if (info.SearchArtistItem != null) {
                if (radioCallback == null) {
                    radioCallback = new RadioStationCallback();
                }
                JalsaLinApi.fetchRadioStationId(info.SearchArtistItem.trackId, null, null, radioCallback);
            } else if (info.CustomRadioItem != null) {
                if (radioCallback == null) {
                    radioCallback = new RadioStationCallback();
                }
                JalsaLinApi.fetchRadioStationId(info.CustomRadioItem.trackId, null, null, radioCallback);
            } else if (info.StationItem != null) {
                // typeKey is compared in lower case. A StationItem that is neither live nor
                // featured sends no request, so only the 5-second timeout hides the loading
                // dialog.
                if (info.StationItem.typeKey.toLowerCase().contains("live")) {
                    if (favoriteCallback == null) {
                        favoriteCallback = new FavoriteCallback();
                    }
                    JalsaLinApi.addToFavorites(info.StationItem.trackId, favoriteCallback);
                } else if (info.StationItem.typeKey.toLowerCase().contains("featured")) {
                    if (featuredCallback == null) {
                        featuredCallback = new FeaturedCallback();
                    }
                    JalsaLinApi.fetchFeaturedRadioStationId(info.StationItem.trackId, featuredCallback);
                }
            } else if (info.SearchSongItem != null) {
                if (radioCallback == null) {
                    radioCallback = new RadioStationCallback();
                }
                JalsaLinApi.fetchRadioStationId(info.SearchSongItem.artistId, null, null, radioCallback);
            } else if (info.ForYouItem != null) {
                if (favoriteCallback == null) {
                    favoriteCallback = new FavoriteCallback();
                }
                // A for-you item that is neither LIVE nor ARTIST sends no request and leaves
                // loading to the timeout.
                if (info.ForYouItem.typeKey.toUpperCase().contains("LIVE")) {
                    JalsaLinApi.addToFavorites(info.ForYouItem.trackId, favoriteCallback);
                } else if (info.ForYouItem.typeKey.toUpperCase().contains("ARTIST")) {
                    if (radioCallback == null) {
                        radioCallback = new RadioStationCallback();
                    }
                    JalsaLinApi.fetchRadioStationId(info.ForYouItem.trackId, null, null, radioCallback);
                }
            } else if (info.LiveRadioItem != null) {
                if (favoriteCallback == null) {
                    favoriteCallback = new FavoriteCallback();
                }
                JalsaLinApi.addToFavorites(info.LiveRadioItem.trackId, favoriteCallback);
            } else if (info.FavoriteItem != null) {
                if (favoriteCallback == null) {
                    favoriteCallback = new FavoriteCallback();
                }
                // An LR favorite is added again by liveId. CR and CT favorites go to playStation
                // with their own stationType and liveId, and the result reaches FavoriteCallback.
                // Any other stationType sends nothing.
                if (info.FavoriteItem.stationType.contains("LR")) { //"LR    " type,  EX: LR # type Radio
                    JalsaLinApi.addToFavorites(info.FavoriteItem.liveId, favoriteCallback);
                } else if (info.FavoriteItem.stationType.contains("CR")) {
                    JalsaLinApi.playStation(info.FavoriteItem.stationType, info.FavoriteItem.liveId, favoriteCallback);
                } else if (info.FavoriteItem.stationType.contains("CT")) {//"CT    " type,  EX: CT # type podcast
                    JalsaLinApi.playStation(info.FavoriteItem.stationType, info.FavoriteItem.liveId, favoriteCallback);
                }
            } else if(info.RecentItem != null){
                if (favoriteCallback == null) {
                    favoriteCallback = new FavoriteCallback();
                }
                // For recent items, filterKey plays the part that stationType plays for favorites.
                if (info.RecentItem.filterKey.contains("LR")) { //"LR    " type,  EX: LR # type Radio
                    JalsaLinApi.addToFavorites(info.RecentItem.liveId, favoriteCallback);
                } else if (info.RecentItem.filterKey.contains("CR")) {
                    JalsaLinApi.playStation(info.RecentItem.filterKey, info.RecentItem.liveId, favoriteCallback);
                } else if (info.RecentItem.filterKey.contains("CT")) {//"CT    " type,  EX: CT # type podcast
                    JalsaLinApi.playStation(info.RecentItem.filterKey, info.RecentItem.liveId, favoriteCallback);
                }
            } else {
                // No recognised item field is set, so the loading dialog is closed at once instead
                // of waiting for the timeout.
                ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
            }
        }
    }

    /**
     * Builds a PresetModeItem from the preset url, name and album art of the selected album info.
     * It is marked as not radio, with source type jalsaLin and the current session user's name,
     * and handed to PubPresetFuc.doPresetRadios. songOptionClicked closes the options dialog
     * before calling this, but the dialog object still supplies albumList and position.
     */
    @Override
    public void optionPreset() {
        if (!hasMoreDialog()) {
            return;
        }
        AlbumInfo obj = dlgSongOptions.albumList.get(dlgSongOptions.position);
        if (obj != null && obj instanceof JalsaLinAlbumInfo) {
            JalsaLinAlbumInfo info = (JalsaLinAlbumInfo) obj;
            PresetModeItem item = new PresetModeItem();
            item.activity = getActivity();
            item.parent = cview;
            item.search_id = 0;
            item.searchUrl = info.presetSearchUrl;
            item.title = item.queueName = info.presetName;
            item.search_page = 0;
            item.page_count = 0;
            item.strImgUrl = info.albumArtURI;
            item.albumlist = null;
            item.Metadata = null;
            item.Url = null;
            item.isRadio = false;
            item.sourceType = "jalsaLin";
            item.loginUserName = JalsaLinSession.getInstance().getCurrentUserInfo().name;
            new PubPresetFuc().doPresetRadios(item);
        }
    }

    /**
     * Removes the selected item through updateStation, which takes a station type and an id. Live
     * items use LR and podcasts use CT, each with their own id. Artist, song, custom-radio and
     * for-you artist items use CR with the liveId found by artist id among the cached favorites.
     * Favorite and recent items pass their own stationType or filterKey together with their
     * liveId.
     */
    @Override
    public void optionUnfavorite() {
        if (!hasMoreDialog()) {
            return;
        }
        AlbumInfo obj = dlgSongOptions.albumList.get(dlgSongOptions.position);
        if (obj != null && obj instanceof JalsaLinAlbumInfo) {
            showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Deleting____"), true, 5 * 1000);

            JalsaLinAlbumInfo info = (JalsaLinAlbumInfo) obj;
            // Created before any branch runs, so the delayed DeleteFeaturedCallback path can also
            // rely on it being set.
            if (selectionListener == null) {
                selectionListener = new NumberSelectionListener();
            }

            if (info.SearchStationItem != null) {
                JalsaLinApi.updateStation("LR", info.SearchStationItem.trackId, selectionListener);
            } else if (info.SearchArtistItem != null) {
                String id = findLiveIdByArtist(info.SearchArtistItem.trackId);
                JalsaLinApi.updateStation("CR", id, selectionListener);
            } else if (info.SearchSongItem != null) {
                String id = findLiveIdByArtist(info.SearchSongItem.artistId);
                JalsaLinApi.updateStation("CR", id, selectionListener);
            } else if (info.SearchPodcastItem != null) {
                JalsaLinApi.updateStation("CT", info.SearchPodcastItem.trackId, selectionListener);
            } else if (info.StationItem != null) {
                if (selectionListener == null) {
                    selectionListener = new NumberSelectionListener();
                }
                if (info.StationItem.typeKey.toLowerCase().contains("live")) {
                    JalsaLinApi.updateStation("LR", info.StationItem.trackId, selectionListener);
                } else if (info.StationItem.typeKey.toLowerCase().contains("featured")) {
                    // A featured station's trackId is looked up as a moodId among the cached
                    // favorites. A hit deletes that liveId directly; otherwise the id is fetched
                    // first.
                    String id = findLiveIdByMood(info.StationItem.trackId);
                    if (!StringUtils.isEmpty(id)) {
                        JalsaLinApi.updateStation("CR", id, selectionListener);
                    } else {
                        if (deleteCallback == null) {
                            deleteCallback = new DeleteFeaturedCallback();
                        }
                        JalsaLinApi.fetchFeaturedRadioStationId(info.StationItem.trackId, deleteCallback);
                    }
                }
            } else if (info.ForYouItem != null) {
                if (info.ForYouItem.typeKey.toUpperCase().contains("LIVE")) {
                    if (selectionListener == null) {
                        selectionListener = new NumberSelectionListener();
                    }
                    JalsaLinApi.updateStation("LR", info.ForYouItem.trackId, selectionListener);
                } else if (info.ForYouItem.typeKey.toUpperCase().contains("ARTIST")) {
                    String id = findLiveIdByArtist(info.ForYouItem.trackId);
                    if (selectionListener == null) {
                        selectionListener = new NumberSelectionListener();
                    }
                    JalsaLinApi.updateStation("CR", id, selectionListener);
                }
            } else if (info.CustomRadioItem != null) {
                String id = findLiveIdByArtist(info.CustomRadioItem.trackId);
                if (selectionListener == null) {
                    selectionListener = new NumberSelectionListener();
                }
                JalsaLinApi.updateStation("CR", id, selectionListener);
            } else if (info.LiveRadioItem != null) {
                if (selectionListener == null) {
                    selectionListener = new NumberSelectionListener();
                }
                JalsaLinApi.updateStation("LR", info.LiveRadioItem.trackId, selectionListener);
            } else if (info.FavoriteItem != null) {
                if (selectionListener == null) {
                    selectionListener = new NumberSelectionListener();
                }
                JalsaLinApi.updateStation(info.FavoriteItem.stationType, info.FavoriteItem.liveId, selectionListener);
            } else if (info.RecentItem != null) {
                if (selectionListener == null) {
                    selectionListener = new NumberSelectionListener();
                }
                JalsaLinApi.updateStation(info.RecentItem.filterKey, info.RecentItem.liveId, selectionListener);
            }
        }
    }

    /**
     * Sets bVisible on each listed index of moptionList, skipping null entries. It does nothing
     * when hasMoreDialog is false or no index array is given. Example: setOptionsVisible(false, 0)
     * hides unfavorite, and setOptionsVisible(true, 1) shows favorite.
     */
    protected void setOptionsVisible(boolean b, int... is) {
        if (!hasMoreDialog() || is == null)
            return;
        for (int i = 0; i < is.length; i++) {
            int index = is[i];
            if (moptionList.get(index) != null) {
                moptionList.get(index).bVisible = b;
            }
        }
    }

    /**
     * Shows or hides the coming-soon layout inside v and sets its text colour. The text is
     * replaced only when txt is non-empty, otherwise the previous text stays. If v has no such
     * layout, nothing happens.
     */
    protected void setLabelVisibility(View v, boolean visible, String txt) {
        RelativeLayout layout = (RelativeLayout) v.findViewById(ResourceIds.comingSoonLayout);
        if (layout != null) {
            layout.setVisibility(visible ? View.VISIBLE : View.GONE);
            TextView comingSoon = (TextView) v.findViewById(ResourceIds.comingSoonText);
            comingSoon.setTextColor(AppContext.context.getColor(StringIds.colorText));
            if (!StringUtils.isEmpty(txt)) {
                comingSoon.setText(txt);
            }
        }
    }


    /**
     * Replaces any explicit-content dialog that is showing with a new one. Cancel only closes it.
     * Options opens NFragExplicitContent through FragmentNavigator.replaceFragment and then closes
     * it. Touches outside the dialog do not cancel it.
     */
    protected void showExplicitContentDialog() {
        String title = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                "jalsalin_Explicit_Content_Restricted");
        String confirm = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                "jalsalin_Custom_radio_may_contain_explicit_lyrics__You_can_turn_on_explicit_content_in_Options_");
        String leftStr = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Cancel");
        String rightStr = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Options");
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
            actionDialog = null;
        }
        actionDialog = new ActionDialog(getActivity(), StyleIds.customDialog);
        actionDialog.show();
        actionDialog.setTitle(title);
        actionDialog.setMessage(confirm);
        actionDialog.setLeftButtonText(leftStr);
        actionDialog.setRightButtonText(rightStr);
        actionDialog.setConfirmOnly(true);
        actionDialog.setCanceledOnTouchOutside(false);
        actionDialog.setActionListener(new ActionDialog.DialogActionListener() {

            @Override
            public void onRightButtonClicked() {
                NFragExplicitContent fragment = new NFragExplicitContent();
                FragmentNavigator.replaceFragment(JalsaLinBase.this, fragment, true);
                actionDialog.dismiss();
            }

            @Override
            public void onLeftButtonClicked() {
                actionDialog.dismiss();
            }
        });
    }

    /**
     * When isShow is true, shows the loading dialog with text and schedules its dismissal after
     * cancelTime ms on handler, so it cannot stay up if no callback ever answers. Example:
     * optionFavorite passes 5000, so its loading dialog closes within 5 seconds. When isShow is
     * false, it hides the dialog immediately.
     */
    protected void showLoading(String text, boolean isShow, long cancelTime) {
        if (isShow) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, text);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            }, cancelTime);
        } else {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
        }
    }

    @Override
    protected void showDlg(View musiclist) {
        if (dlgSongOptions != null) {
            dlgSongOptions.clearFilter(DrawableTextUtils.getDisplayString("jalsalin_Cancel"));
        }
        super.showDlg(musiclist);
    }

    /**
     * The base handling runs first. Then 0 unfavorites, 1 favorites, and 2 closes the options
     * dialog and starts a preset. Any other id gets only the base handling.
     */
    @Override
    protected void songOptionClicked(int itemId) {
        super.songOptionClicked(itemId);
        if (itemId == 0) {
            optionUnfavorite();
        } else if (itemId == 1) {
            optionFavorite();
        } else if (itemId == 2) {
            if (dlgSongOptions != null && dlgSongOptions.isShowing()) {
                dlgSongOptions.dismiss();
            }
            optionPreset();
        }
    }

    /**
     * Calls toggleSideMenu(activity, true) on the media bridge whenever the bridge exists, even
     * when isShow is false. When isShow is true, it also shows the loading text and hides it after
     * 3000 ms.
     */
    protected void showTimedLoading(boolean isShow) {
        DeviceMenuController ctrl = ZentaliaApplication.instance.mediaBridge;
        if (ctrl != null) {
            ctrl.toggleSideMenu(getActivity(),true);
        }
        if (isShow) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Loading____"));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            }, 3000);
        }
    }

    /**
     * Used when the observer reports a logout, and closes only dialogs that are currently showing.
     */
    protected void dismissAllDialogs() {
        if (dlgSongOptions != null && dlgSongOptions.isShowing()) {
            dlgSongOptions.dismiss();
        }
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
    }

    /**
     * After the base handling, reacts to two events. A login status message whose loggedIn is
     * false closes all dialogs, and a TYPE_UPDATE_COVER_COMMON_BLURBG alarm event reruns
     * onRefreshContent. Both are posted to handler, so the UI work runs on the handler's looper
     * rather than on the thread that sent the notification.
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data instanceof MessageItem) {
            MessageItem message = (MessageItem) data;
            MessageType type = message.getType();
            if (type == MessageType.Type_jalsaLin_Login_Status) {
                if (!message.getMessage().loggedIn) {
                    //close all dialogs
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissAllDialogs();
                        }
                    });
                }
            }
        } else if (data instanceof AlarmEvent) {
            AlarmEvent event = (AlarmEvent) data;
            if (event.getEventType() == MessageAlbumType.TYPE_UPDATE_COVER_COMMON_BLURBG) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRefreshContent();
                    }
                });
            }
        }
    }
}
