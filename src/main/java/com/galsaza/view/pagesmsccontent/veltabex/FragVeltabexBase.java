/*
 * Drives the Veltabex song option popup in two steps: doSongMoreInfo sets bShowDlg and asks
 * whether the selected track is a favorite, then FavoritesChangeCallback stores bFavorites and
 * calls showDlg, which rebuilds the option rows from that flag. doSongMoreOptions runs the chosen
 * row, either directly or through the favorite callbacks and the NextPlay callback chain, and
 * these close the popup through dismiss on uihd. The selected track is songList at
 * mSelectSongOptionIndex, or songList1 at that index when songList is null. Login-status messages
 * from the observable become dialogs that reset navigation.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.zentalia.utils.UiUtils;
import com.pulltorefresh.library.view.PTRGridView;
import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlarmInstance;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.CusDialogProgItem;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.SongOptionItem;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailTracks;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.observable.DataItem;
import com.galsaza.model.veltabex.observable.MessageItem;
import com.galsaza.model.veltabex.observable.MessageType;
import com.galsaza.model.veltabex.search.SearchTracksItem;
import com.galsaza.utils.DialogManager;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;
import com.galsaza.view.pagesmsccontent.MusicServiceBase;
import com.galsaza.view.pagesmsccontent.RUDY_BaseFragment;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import app.account.MusicSourceManager;
import app.async.AuthSession;
import app.veltabex.VeltabexApi;
import app.veltabex.VeltabexSession;
import app.res.DrawableIds;
import app.ui.nav.FragmentNavigator;
import app.upnp.AlarmService;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;
import veltabex.VeltabexManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

/**
 * Veltabex page base: the song option popup, favorite lookup and toggle, play next through the device
 * queue, login status dialogs and alarm selection.
 */
public class FragVeltabexBase extends MusicServiceBase {
    private Resources mResource;
    /**
     * Given to the popup on every showDlg call once it has been set through setOnDismissLister.
     */
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * constructed the page. The callbacks use it to run popup and toast work there.
     */
    Handler uihd = new Handler();
    protected ListView mListView;
    public PTRListView mPTRListView;
    protected GridView mGridView;
    public PTRGridView mPTRGridView;
    /**
     * When false, applyScrollListener leaves mPTRListView's pull mode alone, while mPTRGridView is
     * configured either way.
     */
    public boolean bNPTRListViewRefresh = true;
    public CusDialogProgItem progItem = new CusDialogProgItem();
    /**
     * Queue source description filled in by the play-next row and read later by the NextPlay
     * callbacks when they call playAlbumInQueue.
     */
    public SourceItemBase baseItem = new SourceItemBase();
    protected AuthSession mChangeLoginCallback;
    /**
     * Search tracks for the page. When null, the popup and the favorite actions fall back to
     * songList1.
     */
    public List<SearchTracksItem> songList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mResource = ZentaliaApplication.instance.getResources();
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds AlbumInfo rows from songList, or from songList1 when songList is null, dropping null
     * entries and null conversions, and hands them to the popup with mSelectSongOptionIndex. It
     * has to run after bFavorites is settled, because initOptionList reads that flag to choose the
     * favorite row. The listeners are set again on every call.
     */
    @Override
    protected void showDlg(final View vParent) {
        List<AlbumInfo> items = new ArrayList<>();
        if (songList == null) {
            for (int i = 0; i < songList1.size(); i++) {
                VeltabexPlayItem item = songList1.get(i);
                if (item != null) {
                    AlbumInfo albumInfo = item.convertToAlbum();
                    if (albumInfo != null) {
                        items.add(albumInfo);
                    }
                }
            }
        } else {
            for (int i = 0; i < songList.size(); i++) {
                SearchTracksItem searchTracksItem = songList.get(i);
                if (searchTracksItem != null) {
                    AlbumInfo info = searchTracksItem.convertAlbums(searchTracksItem);
                    if (info != null) {
                        items.add(info);
                    }
                }
            }
        }

        setAlbumInfos(items, mSelectSongOptionIndex);
        setWiiMFavorite(true);
        initOptionList();
        dlgSongOptions.setVisibleOptions(moptionList);
        dlgSongOptions.showAtLocation(vParent, 81, 0, 0);
        // Cancelling or picking a row clears bShowDlg, so a favorite-status answer that arrives
        // later does not reopen the popup.
        dlgSongOptions.setCancelListener(() -> {
            bShowDlg = false;
            dlgSongOptions.dismiss();
        });

        // index selects the option row; the track itself is still taken from
        // mSelectSongOptionIndex inside doSongMoreOptions.
        dlgSongOptions.setItemListener((index, item) -> {
            bShowDlg = false;
            doSongMoreOptions(songList, index);
        });

        if (dismissListener != null) {
            dlgSongOptions.setOnDismissListener(dismissListener);
        }

    }

    protected void setOnDismissLister(PopupWindow.OnDismissListener onDismissListener) {
        dismissListener = onDismissListener;
    }

    /**
     * Appends rows in display order: favorite (type 3), add to playlists (4), play next (5), see
     * artist (6) and see album (7). Play next is added only outside alarm mode and when
     * isVersion15Supported() and isSongListAllowed("Veltabex") both hold. doSongMoreOptions
     * dispatches on these option_Type numbers, so a change here needs the same change there.
     * Nothing is cleared here; initOptionList clears first.
     */
    protected void setSongMoreOptions() {
        SongOptionItem item = new SongOptionItem();
        item.bVisible = true;
        item.bEnable = true;
        item.option_Type = 3;
        // bFavorites comes from the last status lookup; true turns this row into delete.
        if (bFavorites) {
            item.icon_ID = DrawableIds.iconFavoriteDelete;
            item.strTitle = (DrawableTextUtils.getDisplayString("veltabex_Delete_from_Favorites"));
        } else {
            item.icon_ID = DrawableIds.iconFavoriteAdd;
            item.strTitle = (DrawableTextUtils.getDisplayString("veltabex_Add_to_Favorites"));
        }
        moptionList.add(item);
        item = new SongOptionItem();
        item.bVisible = true;
        item.bEnable = true;
        item.option_Type = 4;
        item.icon_ID = DrawableIds.iconAddToPlaylist;
        item.strTitle = (DrawableTextUtils.getDisplayString("veltabex_Add_to_Playlists"));
        moptionList.add(item);

        if (!bAlarmMode && VeltabexManager.INSTANCE.isVersion15Supported() && MusicSourceManager.getInstance().isSongListAllowed("Veltabex")) {
            item = new SongOptionItem();
            item.bVisible = true;
            item.bEnable = true;
            item.option_Type = 5;
            item.icon_ID = DrawableIds.iconPlayNext;
            item.strTitle = (DrawableTextUtils.getDisplayString("veltabex_Play_next"));
            item.bEnable = true;
            moptionList.add(item);
        }

        item = new SongOptionItem();
        item.bVisible = true;
        item.bEnable = true;
        item.option_Type = 6;
        item.icon_ID = DrawableIds.iconSeeArtist;
        item.strTitle = (DrawableTextUtils.getDisplayString("veltabex_See_Artist"));
        moptionList.add(item);

        item = new SongOptionItem();
        item.bVisible = true;
        item.bEnable = true;
        item.option_Type = 7;
        item.icon_ID = DrawableIds.iconSeeAlbum;
        item.strTitle = (DrawableTextUtils.getDisplayString("veltabex_See_Album"));
        moptionList.add(item);

    }

    /**
     * Clears and refills moptionList only when hasMoreDialog() is true; otherwise the list keeps
     * whatever rows it had before.
     */
    @Override
    public void initOptionList() {
        if (!this.hasMoreDialog()) {
            return;
        } else {
            if (moptionList != null) {
                moptionList.clear();
            }

            this.setSongMoreOptions();
        }
    }

    /**
     * Position of the track the popup acts on, in songList or in songList1.
     */
    protected int mSelectSongOptionIndex = 0;
    /**
     * Favorite state of that track as given by the last status lookup; it decides whether row type
     * 3 adds or deletes.
     */
    protected boolean bFavorites = false;

    /**
     * Runs the chosen row. Types 3 and 5 return before the closing dismiss because their
     * asynchronous callbacks close the popup. Types 4, 6 and 7 close it at the end, except when
     * the selected track is null, which returns early and leaves the popup open. Example: songList
     * null and the see-album row picked, so the first check closes the popup and nothing else
     * happens.
     */
    protected void doSongMoreOptions(List<SearchTracksItem> songList, int index) {
        SongOptionItem songOptionItem = moptionList.get(index);
        // Only the favorite and play-next rows can work from songList1; the other rows read
        // songList directly.
        if (songList == null && songOptionItem.option_Type != 3 && songOptionItem.option_Type != 5) {
            dismiss();
            return;
        }
        if (songOptionItem.option_Type == 3) {
            if (bFavorites) {
                deleteFavorites();
            } else {
                createFavorites();
            }
            return;
        } else if (songOptionItem.option_Type == 4) {
            // Sends the track to TabVeltabexMgtActivity as a one-element track list, together with
            // a release item carrying its id, title and album artist name.
            Intent it = new Intent(getActivity(), TabVeltabexMgtActivity.class);
            SearchTracksItem item_selected = songList.get(mSelectSongOptionIndex);
            if (item_selected == null) {
                return;
            }

            VeltabexNewReleasesItem item = new VeltabexNewReleasesItem();
            item.artist_name = item_selected.album_artist_name;
            item.title = item_selected.title;
            item.id = item_selected.id;

            NewReleaseDetailTracks tr = new NewReleaseDetailTracks();
            tr.id = item_selected.id;
            tr.title = item_selected.title;

            NewReleaseDetailTracks[] arrs = new NewReleaseDetailTracks[1];
            arrs[0] = tr;
            // The Serializable cast holds because the list returned by Arrays.asList is
            // serializable.
            List<NewReleaseDetailTracks> lstTr = Arrays.asList(arrs);

            it.putExtra("TabVeltabexMgtActivity_data_item", item);
            it.putExtra("TabVeltabexMgtActivity_tracks", (Serializable) lstTr);
            startActivity(it);

        } else if (songOptionItem.option_Type == 5) {
            // baseItem is reset and filled before optionNextPlay because the NextPlay callbacks
            // pass it to playAlbumInQueue later. SearchUrl comes from the overridable
            // getSearchUrl.
            baseItem.clear(baseItem);
            baseItem.Name = "CurrentQueue";
            baseItem.Source = "Veltabex";
            baseItem.SearchUrl = getSearchUrl();
            baseItem.isRadio = false;
            baseItem.Quality = "" + VeltabexSession.getInstance().getStreamingQuality();
            optionNextPlay(songOptionItem);
            return;
        } else if (songOptionItem.option_Type == 6) {
            //See Artist
            SearchTracksItem item_selected = songList.get(mSelectSongOptionIndex);
            if (item_selected == null) {
                return;
            }

            // The artist page is a FragVeltabexDetail in artist mode, given only the album
            // artist's name and id.
            FragVeltabexDetail fragVeltabexDetail = new FragVeltabexDetail();
            fragVeltabexDetail.setArtistMode(true);
            VeltabexNewReleasesItem item = new VeltabexNewReleasesItem();
            item.artist_name = item_selected.album_artist_name;
            item.artist_id = item_selected.album_artist_id;
            fragVeltabexDetail.setCurrentItem(item);
            FragmentNavigator.replaceFragment(FragVeltabexBase.this, fragVeltabexDetail, true);
        } else if (songOptionItem.option_Type == 7) {
            //See Album
            SearchTracksItem item_selected = songList.get(mSelectSongOptionIndex);
            if (item_selected == null) {
                return;
            }

            VeltabexNewReleasesItem item = item_selected.coverReleaseItem(item_selected);
            item.itemType = 2;

            FragVeltabexDetail fragVeltabexDetail = new FragVeltabexDetail();
            fragVeltabexDetail.setCurrentItem(item);
            FragmentNavigator.replaceFragment(FragVeltabexBase.this, fragVeltabexDetail, true);
        }

        dismiss();
    }

    /**
     * Posts the popup dismissal to uihd, so it runs on that handler's thread whichever thread
     * calls it. The favorite and NextPlay callbacks rely on it.
     */
    final void dismiss() {
        uihd.post(() -> dlgSongOptions.dismiss());
    }

    /**
     * Adds the selected track by id under the track_ids filter, and FavoriteAddCallback then
     * toasts with the title. bFavorites is not changed here; the next doSongMoreInfo lookup
     * refreshes it.
     */
    private void createFavorites() {
        AlbumInfo item_selected = getSelectedAlbum();
        if (item_selected == null) {
            return;
        }
        String itemID = item_selected.id;
        String strTitle = item_selected.title;

        VeltabexApi.createFavorites("track_ids", itemID, new FavoriteAddCallback(FragVeltabexBase.this, strTitle));

    }

    /**
     * Deletes the selected track from favorites. Both outcomes only close the popup, with no
     * toast.
     */
    private void deleteFavorites() {
        AlbumInfo item_selected = getSelectedAlbum();
        if (item_selected == null) {
            return;
        }
        String itemID = item_selected.id;

        VeltabexApi.deleteFavorite("track_ids", itemID, new VeltabexApi.ItemsCallback() {
            @Override
            public void onSuccess(List<VeltabexBaseItem> items) {
                dismiss();
            }

            @Override
            public void onError(Throwable error, int errorId) {
                dismiss();
            }
        });
    }

    protected List<VeltabexPlayItem> songList1 = null;

    /**
     * Returns songList's entry when songList is set (its items are AlbumInfo); otherwise converts
     * the songList1 entry, giving null when that entry is null.
     */
    private AlbumInfo getSelectedAlbum() {
        if (songList != null) {
            return songList.get(mSelectSongOptionIndex);
        }
        VeltabexPlayItem playItem = songList1.get(mSelectSongOptionIndex);
        return playItem == null ? null : playItem.convertToAlbum();
    }

    /**
     * Picks the id to look up: the songList entry at mSelectSongOptionIndex when one exists and is
     * not null, otherwise sz. An empty id skips the lookup, so the popup opens at once as not a
     * favorite, or nothing happens when bShowDlg is off. Otherwise a loading indicator is shown
     * and FavoritesChangeCallback finishes the work. Example: songList of 2 items and index 5, so
     * sz is used.
     */
    private void getFavoriteTrack(String filterType, String sz) {
        String itemID = sz;

        if (songList != null && songList.size() > mSelectSongOptionIndex) {
            AlbumInfo item_selected = songList.get(mSelectSongOptionIndex);
            if (item_selected != null) {
                itemID = item_selected.id;
            }
        }

        if (TextUtils.isEmpty(itemID)) {
            if (!bShowDlg) {
                return;
            }

            bFavorites = false;
            showDlg(cview);
            return;
        }

        UiUtils.showLoading(getActivity(), Long.parseLong("10000"));
        VeltabexApi.checkFavoriteStatus(filterType, itemID, new FavoritesChangeCallback(FragVeltabexBase.this));
    }

    /**
     * Sets bShowDlg first, because FavoritesChangeCallback opens the popup only while it is true.
     * This form passes an empty id, so without songList the popup opens as not a favorite.
     */
    protected void doSongMoreInfo() {
        bShowDlg = true;
        getFavoriteTrack("track", "");
    }

    protected void doSongMoreInfo(String id) {
        bShowDlg = true;
        getFavoriteTrack("track", id);
    }


    @Override
    public void initPageView(View view) {
        super.initPageView(view);
    }

    /**
     * Hook run when an enter animation from onCreateAnimation ends; empty here.
     */
    protected void onFragAnimationEnd() {
    }

    /**
     * Loads nextAnim itself so an enter animation can report its end through onFragAnimationEnd.
     * Exit animations are returned without a listener, and nextAnim 0 defers to the superclass.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim != 0) {
            Animation a = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            if (enter) {
                if (a != null)
                    a.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            onFragAnimationEnd();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

            }
            return a;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Called from onResume. It sets pull mode BOTH and setJustScrolling(true) on the grid whenever
     * the grid exists, and on the list only while bNPTRListViewRefresh is true.
     */
    private void applyScrollListener() {
        if (mPTRGridView != null) {
            mPTRGridView.setMode(PullToRefreshBase.Mode.BOTH);
            mPTRGridView.setJustScrolling(true);
        }

        if (mPTRListView != null && bNPTRListViewRefresh) {
            mPTRListView.setMode(PullToRefreshBase.Mode.BOTH);
            mPTRListView.setJustScrolling(true);
        }
    }


    /**
     * Static, so it is shared by every Veltabex page. When set, the next login-status message is
     * swallowed and the flag is reset.
     */
    public static boolean isMeLogout = false;

    /**
     * Other message types only reach super.update. For a login-status message, bLogin true posts
     * the account-changed dialog and false posts the logged-out dialog, both to uihd.
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data instanceof MessageItem) {
            MessageItem messageItem = (MessageItem) data;
            if (messageItem.getType() == MessageType.Type_Login_Status) {
                DataItem dataItem = messageItem.getMessage();
                if (isMeLogout) {
                    isMeLogout = false;
                    return;
                }
                if (dataItem.bLogin) {
                    uihd.post(() -> showAccountChangeDlg());
                } else {
                    uihd.post(() -> {
                        showHasLogoutDlg();
                    });
                }
            }
        }
    }

    /**
     * Acknowledging sets RUDY_BaseFragment.bRefreshMenu, reloads the slide menu and pops the whole
     * back stack from this page.
     */
    private void showAccountChangeDlg() {
        VeltabexDialogs.showDialog(getActivity(), "", DrawableTextUtils.getDisplayString("veltabex_Veltabex_account_has_been_changed"),
                DrawableTextUtils.getDisplayString("veltabex_I_got_it"), (view -> {
            VeltabexDialogs.dismissDialog();
            RUDY_BaseFragment.bRefreshMenu = true;
            MenuSlideManager.getInstance().reload();
            FragmentNavigator.popAllBackStack(FragVeltabexBase.this);
        }));
    }

    /**
     * Acknowledging replaces the whole back stack with FragVeltabexLoginWeb when isNewVersion() is
     * true, otherwise with FragVeltabexLogin.
     */
    private void showHasLogoutDlg() {
        VeltabexDialogs.showDialog(getActivity(), "", DrawableTextUtils.getDisplayString("veltabex_Veltabex_account_has_logout"),
                DrawableTextUtils.getDisplayString("veltabex_I_got_it"), (view -> {
                    VeltabexDialogs.dismissDialog();
                    if (VeltabexManager.INSTANCE.isNewVersion()) {
                        FragmentNavigator.popAllAndReplaceFragment(FragVeltabexBase.this, new FragVeltabexLoginWeb(), true);
                        return;
                    }

                    FragmentNavigator.popAllAndReplaceFragment(FragVeltabexBase.this, new FragVeltabexLogin(), true);

                }));
    }

    /**
     * Search URL stored in baseItem for play next; empty unless a subclass overrides it.
     */
    protected String getSearchUrl() {
        return "";
    }


    @Override
    public void onResume() {
        super.onResume();
        applyScrollListener();
    }

    @Override
    public void showMusicSourceSpecialLoadingDialog(CusDialogProgItem progItem) {
        super.showMusicSourceSpecialLoadingDialog(progItem);
        DialogManager.getInstance().showDialog(progItem);
    }

    @Override
    public void dismissMusicSourceSpecialDialog() {
        super.dismissMusicSourceSpecialDialog();
        if (progItem == null) {
            progItem = new CusDialogProgItem();
        }
        progItem.cxt = getActivity();
        progItem.message = "";
        progItem.visible = false;
        progItem.bNavigationBackClick = true;
        progItem.bAutoDefineDialog = true;
        showMusicSourceSpecialLoadingDialog(progItem);
    }

    protected boolean isPauseOnScroll() {
        return false;
    }

    protected boolean isPauseOnFling() {
        return false;
    }


    /**
     * Second half of play next. The track is the album the popup holds at its current position.
     * The device must report a SONGLIST-NETWORK or SONGLIST-LOCAL play medium. If the track
     * matches the playing album on title, album and artist, only a toast is shown; otherwise a
     * loading dialog opens and NextPlayCallback continues after the queue browse. Every branch
     * that ends here closes the popup, and the queue path closes both the popup and the loading
     * dialog in its callbacks.
     */
    public void optionNextPlay(SongOptionItem songOptionItem) {
        if (!songOptionItem.bEnable) {
            dismiss();
            return;
        }
        AlbumInfo albumNew = dlgSongOptions.albumList.get(dlgSongOptions.position);

        DeviceItem curDevice = ZentaliaApplication.instance.currentDevice;
        DeviceInfoExt deviceInfoExt = null;
        if (curDevice != null) {
            deviceInfoExt = curDevice.devInfoExt;
        }
        if (deviceInfoExt != null && (deviceInfoExt.getDlnaPlayMedium().contains("SONGLIST-NETWORK")
                || deviceInfoExt.getDlnaPlayMedium().contains("SONGLIST-LOCAL"))) {
            AlbumInfo mCurAlbum = deviceInfoExt.getAlbumInfo();
            if (mCurAlbum.title.equals(albumNew.title) && mCurAlbum.album.equals(albumNew.album) && mCurAlbum.artist.equals(albumNew.artist)) {

                ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_The_music_is_playing"));
                dismiss();
                return;
            } else {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Please_wait"));

                QueueActions.browseCurrentQueue(new NextPlayCallback(this, albumNew));
            }
        } else {
            ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Unable_to_complete_this_operation"));
            dismiss();
        }
    }

    /**
     * Sends a new play mode only when the shuffle state must change. isShuffle true maps 0→2, 1→5
     * and 4→3; false maps 2→0, 5→1 and 3→4; any other combination sends nothing. Example: mode 5
     * with isShuffle false sends 1. The new mode is also stored locally through
     * setDlnaPlayModeByLocal.
     */
    protected void changePlayMode(boolean isShuffle) {
        DeviceItem curDevice = ZentaliaApplication.instance.currentDevice != null ? ZentaliaApplication.instance.currentDevice : null;
        if (curDevice == null) {
            return;
        }

        DeviceInfoExt deviceInfoExt = curDevice.devInfoExt;
        if (deviceInfoExt == null) {
            return;
        }

        int mode = deviceInfoExt.getDlnaPlayMode();
        int changeMode = 0;
        boolean bChange = false;
        // Switch to the paired play mode when the shuffle state has to change
        switch (mode) {
            case 0:
                if (isShuffle) {
                    changeMode = 2;
                    bChange = true;
                }
                break;
            case 1:
                if (isShuffle) {
                    changeMode = 5;
                    bChange = true;
                }
                break;
            case 2:
                if (!isShuffle) {
                    changeMode = 0;
                    bChange = true;
                }
                break;
            case 3:
                if (!isShuffle) {
                    changeMode = 4;
                    bChange = true;
                }
                break;
            case 4:
                if (isShuffle) {
                    changeMode = 3;
                    bChange = true;
                }
                break;
            case 5:
                if (!isShuffle) {
                    changeMode = 1;
                    bChange = true;
                }
                break;
        }

        if (bChange) {
            // Without a service provider, neither the device mode nor the local mode changes.
            AlarmService devicePlayer = ZentaliaApplication.instance.getServiceProvider();
            if (devicePlayer != null) {
                devicePlayer.setPlayMode(changeMode);
                deviceInfoExt.setDlnaPlayModeByLocal(changeMode);
            }
        }
    }

    /**
     * Stores the Veltabex source as an alarm context. The device is selectedDevice in alarm mode
     * and currentDevice otherwise, and the passed baseItem's SearchUrl is rewritten in place for
     * that device. The context is saved only when the hosting activity is
     * AlarmMusicSelectActivity; in any other activity the rewrite still happens but nothing is
     * saved.
     */
    protected void setAlarm(SourceItemBase baseItem) {
        DeviceItem selectDev = bAlarmMode ? ZentaliaApplication.instance.selectedDevice : ZentaliaApplication.instance.currentDevice;
        baseItem.SearchUrl = VeltabexManager.INSTANCE.convertVeltabexSrc(selectDev, baseItem.SearchUrl);
        // The alarm carries a single empty AlbumInfo as its track list.
        AlarmInstance alarmItem = new AlarmInstance(baseItem, Collections.singletonList(new AlbumInfo()));
        AlarmContextItem mAlarmContextItem = new AlarmContextItem("Veltabex", alarmItem);
        mAlarmContextItem.setName(baseItem.Name);
        FragmentActivity frgActivity = getActivity();
        if (frgActivity instanceof AlarmMusicSelectActivity) {
            ((AlarmMusicSelectActivity) frgActivity).saveAlarmContext(mAlarmContextItem);
        }
    }

    /**
     * The loading, empty-uri and failure placeholders all use the same default cover.
     */
    @Override
    protected int getImgOnLoading() {
        return DrawableIds.defaultCover;
    }

    @Override
    protected int getImgForEmptyUri() {
        return DrawableIds.defaultCover;
    }

    @Override
    protected int getImgOnFail() {
        return DrawableIds.defaultCover;
    }
}
