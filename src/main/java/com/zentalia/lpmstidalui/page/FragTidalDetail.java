/*
 * Shows the detail page for one Tidal item (playlist, album, artist or radio): a header with
 * cover, title, subtitle and info line, a list of its tracks, and a row of menu buttons. loadData
 * starts two independent async chains: one loads item details, cover and favorite state, and the
 * other loads the tracks. Every track result goes through onDataLoaded on the main thread. The
 * page shares playItem, which setItem must set before findViews runs, along with firstTrackItem
 * and playMusicList taken from the first page and the paging counters totalTracks, nextOffset and
 * loadingMore. Menu actions play, shuffle, favorite or delete, send the list to the player, and
 * open sort, radio or more-action pages. Incoming notifications prune the list, refetch it or
 * redraw it.
 */
package com.zentalia.lpmstidalui.page;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter3.TidalListAdapter;

import api.TidalUrls;

import listener.PlaylistCreateCallback;
import listener.PlaylistLoadCallback;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmdpkit.observer.LPDeviceMediaInfoObservable;
import com.zentalia.lpmdpkit.observer.LPNotification;
import com.zentalia.lpmdpkit.observer.LPNotificationType;
import com.zentalia.lpmsrecyclerview.LPRecyclerView;
import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.lpmstidal.bean.TidalFavoritesIds;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import com.zentalia.lpmstidal.bean.TidalPlayList;
import com.zentalia.lpmstidalui.utils.PageVisibility;
import com.zentalia.lpmstidalui.utils.TidalPageFactory;
import com.zentalia.observer.LPMSNotification;
import com.zentalia.observer.NotificationCenter;
import com.zentalia.utils.UiUtils;
import com.zentalia.widget.CustomDetailView;

import core.AppContext;

import app.async.CancelListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.locale2.JsonUtils;

import listener.OnLoadMoreListener;

import app.ui.nav.FragmentNavigator;

import app.tidal.popup.FilterPopup;
import app.tidal.popup.TrackActionPopup;

import res.ColorIds;
import res.DimenIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import app.fragment.views.PageViewFactory;

import wrapper.HeaderWrapperAdapter;

/**
 * 专辑、歌单详情页
 */
public class FragTidalDetail extends FragTidalBase implements LPDeviceMediaInfoObservable {
    /**
     * Callbacks from TidalManager may arrive on any thread, so adapter and view updates are posted
     * through this main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holds the track sections. itemAdapter wraps it and is the adapter attached to the recycler
     * view, so data changes are announced on itemAdapter.
     */
    private TidalListAdapter adapter;
    private HeaderWrapperAdapter itemAdapter;
    private LPRecyclerView recyclerView;
    private CustomDetailView detailView;

    /**
     * The item this page describes, taken from setItem. Artist and album detail fetches update it
     * in place through update().
     */
    private TidalPlayItem playItem;
    /**
     * Taken from the first entry of the first section, and only when that entry has item type 5.
     * Play, set-moment and the play/shuffle/send menu visibility all depend on it being non-null.
     */
    private TidalPlayItem firstTrackItem;
    private TidalPlayItem secondTrackItem;

    /**
     * Restored per item id from TidalPageFactory in loadData, and written back there on each
     * toggle.
     */
    private boolean shuffle;
    /**
     * Mirrors the favorite icon. It is assigned only inside setFavoriteIcon's main-thread
     * runnable, and toggleFavorite reads it to choose between add and delete.
     */
    private boolean favorite;
    /**
     * True from onLoadMore until the next onDataLoaded runs. It makes buildPageUrl use nextOffset
     * and makes onDataLoaded append instead of replace.
     */
    private boolean loadingMore;

    /**
     * Parsed from the first section's header on each playlist page. Paging stops once nextOffset
     * reaches this value.
     */
    private int totalTracks;    //总歌曲数量
    private int nextOffset;     //分页偏移量

    /**
     * The first section of the last full (non-append) load. removeTrack, randomTrack and
     * getTrackList work on its list.
     */
    private LPPlayMusicList playMusicList;

    //曲目数据回调
    PlaylistLoadCallback dataCallback = new PlaylistLoadCallback() {
        @Override
        public void onLoaded(List<LPPlayMusicList> data) {
            onDataLoaded(data);
        }

        @Override
        public void onError(Exception e) {
            onDataLoaded(null);
        }
    };


    /**
     * Checks the radio flags before the item type, so a radio item always gets a radio subtitle.
     * Albums show the artist with a trailing " >", the release year, and a quality tag. Playlists
     * show track count plus duration. The subtitle is only made visible when it is non-empty and
     * is never hidden here.
     */
    private void updateDetailInfo() {
        LPPlayItem playItem = this.playItem;
        if (playItem != null) {
            detailView.setTitle(playItem.getTrackName());

            String subTitle = "";
            if (this.playItem.isTrackRadio()) {
                subTitle = AppContext.getString(StringIds.track_radio);
            } else if (this.playItem.isArtistRadio()) {
                subTitle = AppContext.getString(StringIds.artist_radio);
            } else if (isItemType(2)) {
                if (!TextUtils.isEmpty(this.playItem.getTrackArtist())) {
                    subTitle = this.playItem.getTrackArtist() + " >";
                }
                String year = this.playItem.getReleaseYear();
                if (!TextUtils.isEmpty(year)) {
                    detailView.setDetailInfoVisible(true);
                    detailView.setDetailInfo(year);
                }
                int padding = AppContext.resources.getDimensionPixelSize(DimenIds.quality_tag_padding);
                // When both isHigh and isMax are true, HIGH wins, because every ternary below
                // tests isHigh first.
                if (this.playItem.isHigh() || this.playItem.isMax()) {
                    detailView.setDetailInfoVisible(true);
                    detailView.getDetailInfo1().setVisibility(View.VISIBLE);
                    detailView.getDetailInfo1().setPadding(padding, 0, padding, 0);
                    detailView.getDetailInfo1().setBackgroundResource(this.playItem.isHigh() ? DrawableIds.quality_high_bg : DrawableIds.quality_max_bg);
                    detailView.getDetailInfo1().setText(this.playItem.isHigh() ? "HIGH" : "MAX");
                    detailView.getDetailInfo1().setTextColor(AppContext.resources.getColor(this.playItem.isHigh() ? ColorIds.quality_high : ColorIds.quality_max));
                } else {
                    detailView.getDetailInfo1().setVisibility(View.GONE);
                }
            } else if (isItemType(1)) {
                if (this.playItem.isUserPlaylist()) {
                    subTitle = AppContext.getString(StringIds.user_playlist);
                } else {
                    subTitle = AppContext.getString(StringIds.playlist);
                }
                detailView.setDetailInfoVisible(true);
                // Count text and upper-cased duration are joined with no separator added here. Any
                // spacing must come from formatTrackCount.
                detailView.setDetailInfo(TidalPageFactory.formatTrackCount(this.playItem) + TidalPageFactory.formatDuration(this.playItem.getTrackDuration()).toUpperCase(Locale.ROOT));
            }

            if (!TextUtils.isEmpty(subTitle)) {
                detailView.setSubTitleVisible(true);
                detailView.setSubTitle(subTitle);
            }
        }
    }

    /**
     * False when no item is set, which keeps the delete-playlist flow and the delete icon from
     * appearing.
     */
    private boolean isUserPlaylistItem() {
        if (playItem != null) {
            return playItem.isUserPlaylist();
        }
        return false;
    }

    private boolean isRadioItem() {
        if (playItem != null) {
            return playItem.isTrackRadio() || playItem.isArtistRadio();
        }
        return false;
    }

    /**
     * Item type 1 is keyed "playlists", 2 "albums" and 3 "artists" in getItemTypeKey. With no item
     * set this is false for every type.
     */
    private boolean isItemType(int type) {
        if (playItem != null) {
            return type == playItem.getItemType();
        }
        return false;
    }

    /**
     * 数据加载完成
     */
    @SuppressLint("NotifyDataSetChanged")
    private void onDataLoaded(List<LPPlayMusicList> data) {
        // Runs on the main looper because the caller may be a network thread. All list, paging and
        // menu state changes happen inside this runnable.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Passing the current count ends any pull or load-more indicator before new data
                // lands.
                recyclerView.refreshComplete(adapter.getItemCount());
                // Only playlists page. If parsing fails (null data, a non-numeric total or a
                // non-TidalHeader header), the exception is caught and the previous totals stay.
                // Example: total 120 with next offset 50 enables load-more, while total 40 with
                // next offset 50 disables it.
                if (isItemType(1)) {
                    try {
                        totalTracks = Integer.parseInt(data.get(0).getHeader().getTotalTracks());
                        nextOffset = ((TidalHeader) data.get(0).getHeader()).getNextPageOffset();
                        recyclerView.setLoadMoreEnabled(totalTracks > 0 && totalTracks > nextOffset);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A load-more page is appended and the flag is cleared here. Any other load
                // replaces the whole list.
                if (loadingMore) {
                    adapter.appendList(data);
                    loadingMore = false;
                } else {
                    adapter.setDataList(data);
                    // Each link is null- and empty-checked before reading the first entry.
                    // firstTrackItem and playMusicList change only when that entry has item type
                    // 5, so otherwise the previous values remain.
                    if (data != null && !data.isEmpty() && data.get(0) != null && data.get(0).getList() != null && !data.get(0).getList().isEmpty() && data.get(0).getList().get(0) != null && data.get(0).getList().get(0).getItemType() == 5) {
                        firstTrackItem = (TidalPlayItem) data.get(0).getList().get(0);
                        playMusicList = data.get(0);
                        if (data.get(0).getList().size() > 1) {
                            secondTrackItem = (TidalPlayItem) data.get(0).getList().get(1);
                        }
                    }
                }
                // Menu visibility is recomputed after each load. Menu three is enabled for
                // playlists with more than one adapter item, or for artists. fetchTracks disables
                // it while a playlist page is loading.
                itemAdapter.notifyDataSetChanged();
                detailView.setMenuPlayVisible(firstTrackItem != null);
                detailView.setMenuShuffleVisible(firstTrackItem != null);
                detailView.setMenuTwoVisible(canShowMenuTwo());
                detailView.setMenuFourVisible(canShowMenuTwo() || isNotRadio());
                detailView.setMenuThreeEnable((isItemType(1) && adapter.getItemCount() > 1) || isItemType(3));
                showRetryView(adapter.getItemCount() == 0, AppContext.getString(StringIds.empty_list));
            }
        });
    }

    /**
     * Removes only the first entry whose track id matches. TextUtils.equals treats two nulls as
     * equal. The entry is removed from playMusicList's list, and the redraw and empty-view check
     * are posted to the main thread. When nothing matches, nothing changes.
     */
    private void removeTrack(TidalPlayItem removeItem) {
        LPPlayMusicList playMusicList = this.playMusicList;
        if (playMusicList != null && playMusicList.getList() != null) {
            List<LPPlayItem> dataList = this.playMusicList.getList();
            int remIndex = -1;
            for (int i = 0; i < dataList.size(); i++) {
                if (TextUtils.equals(removeItem.getTrackId(), dataList.get(i).getTrackId())) {
                    remIndex = i;
                    break;
                }
            }
            if (remIndex >= 0) {
                dataList.remove(remIndex);
                handler.post(new Runnable() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void run() {
                        itemAdapter.notifyDataSetChanged();
                        showRetryView(adapter.getItemCount() == 0, AppContext.getString(StringIds.empty_list));
                    }
                });
            }
        }
    }

    /**
     * Picks the favorites id list for this item's type and marks the item favorite only if the
     * list holds its id. A null response, a missing list, an empty id, or a type with no list (the
     * default empty ArrayList) all give the off state.
     */
    private void updateFavoriteState(TidalFavoritesIds favoritesIds) {
        if (favoritesIds == null) {
            setFavoriteIcon(false);
            return;
        }
        List<String> list = new ArrayList<>();
        if (isItemType(1)) {
            list = favoritesIds.getPLAYLIST();
        } else if (isItemType(3)) {
            list = favoritesIds.getARTIST();
        } else if (isItemType(2)) {
            list = favoritesIds.getALBUM();
        }
        if (list == null || TextUtils.isEmpty(currentTrackId()) || !list.contains(currentTrackId())) {
            setFavoriteIcon(false);
        } else {
            setFavoriteIcon(true);
        }
    }


    /**
     * Mixes count as radio here, so mixes get no favorite button in findViews.
     */
    private boolean isNotRadio() {
        return playItem != null && !playItem.isArtistRadio() && !playItem.isTrackRadio() && !playItem.isMix();
    }

    /**
     * Only artists (type 3) that report mixes can open an artist radio from menu three.
     */
    private boolean hasMixesItem() {
        return playItem != null && playItem.getItemType() == 3 && playItem.hasMixes();
    }

    /**
     * Runs on the main thread. Sets cover and header text, then stops for radio items, which have
     * no favorite button. User playlists skip the network and get the delete icon through
     * setFavoriteIcon(true). All other items fetch the account's favorite ids and then run
     * updateFavoriteState.
     */
    private void refreshCoverAndFavorite() {
        UiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (playItem != null) {
                    detailView.setCover(playItem.getTrackImage());
                    updateDetailInfo();
                    if (isRadioItem()) {
                        return;
                    }
                }
                if (isUserPlaylistItem()) {
                    setFavoriteIcon(true);
                    return;
                }
                TidalManager.getInstance().fetchUrl(TidalUrls.favoritesIdsUrl(), new PlaylistCreateCallback() {
                    @Override
                    public void onSuccess(String data, String currentSession) {
                        updateFavoriteState(JsonUtils.fromJson(data, TidalFavoritesIds.class));
                    }

                    @Override
                    public void onError(Exception e) {
                        updateFavoriteState(null);
                    }
                });
            }
        });
    }


    /**
     * 加载item详情，例如艺人、专辑详情
     */
    private void loadItemDetails() {
        if (playItem != null) {
            if (playItem.getItemType() == 3) {
                TidalManager.getInstance().fetchUrl(TidalUrls.artistUrl(playItem.getTrackId()), new PlaylistCreateCallback() {
                    @Override
                    public void onSuccess(String data, String currentSession) {
                        TidalPlayList.ItemsBean itemsBean = JsonUtils.fromJson(data, TidalPlayList.ItemsBean.class);
                        if (itemsBean != null) {
                            // Merges the fetched first item into playItem, keeping the same
                            // instance that the rest of the page reads.
                            playItem.update(itemsBean.getTidalPlayItem(0, TidalUrls.artistUrl(playItem.getTrackId())));
                        }
                        // Checked even when parsing failed, in which case it uses the existing
                        // playItem's hasMixes. An artist without mixes loses the radio button.
                        if (!playItem.hasMixes()) {
                            UiUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    detailView.setMenuThreeVisible(false);
                                }
                            });
                        }
                        refreshCoverAndFavorite();
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        refreshCoverAndFavorite();
                    }
                });
            } else if (TextUtils.isEmpty(playItem.getTrackImage()) && playItem.getItemType() == 2) {
                TidalManager.getInstance().fetchUrl(TidalUrls.albumUrl(playItem.getTrackId()), new PlaylistCreateCallback() {
                    @Override
                    public void onSuccess(String data, String currentSession) {
                        TidalPlayList.ItemsBean itemsBean = JsonUtils.fromJson(data, TidalPlayList.ItemsBean.class);
                        if (itemsBean != null) {
                            playItem.update(itemsBean.getTidalPlayItem(0, TidalUrls.albumUrl(playItem.getTrackId())));
                            // The list is redrawn after the album fields change, because rows may
                            // read from playItem.
                            handler.post(new Runnable() {
                                @Override
                                @SuppressLint("NotifyDataSetChanged")
                                public void run() {
                                    itemAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        refreshCoverAndFavorite();
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        refreshCoverAndFavorite();
                    }
                });
            } else {
                refreshCoverAndFavorite();
            }
        }
    }

    /**
     * Describes this item as a network song list for the player. The search URL comes from the
     * first track only when one was loaded, and quality comes from the manager's current setting.
     */
    private TidalHeader buildHeader() {
        TidalHeader header = new TidalHeader();
        header.setHeadTitle(playItem.getTrackName());
        header.setHeadId(playItem.getTrackId());
        header.setMediaSource("Tidal");
        header.setMediaType("SONGLIST-NETWORK");
        header.setHeadType(playItem.getItemType());
        if (firstTrackItem != null) {
            header.setSearchUrl(firstTrackItem.getTrackUrl());
        }
        header.setImageUrl(playItem.getTrackImage());
        header.setFatherPlayItem(playItem);
        header.setQuality(TidalManager.getInstance().getQualityString());
        return header;
    }

    /**
     * The empty string is used as the shuffle and favorites key when no item is set, and
     * updateFavoriteState treats it as not favorite.
     */
    private String currentTrackId() {
        return playItem != null ? playItem.getTrackId() : "";
    }

    /**
     * 获取子曲目
     */
    private void fetchTracks() {
        if (playItem == null) {
            hideLoading();
            recyclerView.refreshComplete(adapter.getItemCount());
            return;
        }
        if (isItemType(3)) {
            TidalManager.getInstance().fetchMultipleData(playItem, AppContext.player.getDeviceInfo(), dataCallback);
        } else if (isItemType(2)) {
            TidalManager.getInstance().fetchAlbumDetail(playItem, AppContext.player.getDeviceInfo(), dataCallback);
        } else if (isItemType(1)) {
            // Sort is disabled while a page is loading. onDataLoaded enables it again once the
            // list has more than one item.
            detailView.setMenuThreeEnable(false);
            TidalManager.getInstance().fetchUrl(buildPageUrl(loadingMore), new PlaylistCreateCallback() {
                @Override
                public void onSuccess(String data, String currentSession) {
                    TidalPlayList tidalPlayList = JsonUtils.fromJson(data, TidalPlayList.class);
                    if (tidalPlayList != null) {
                        // buildPageUrl is evaluated again at callback time to tag the list with
                        // its source URL. This relies on loadingMore still holding the value it
                        // had when the request went out.
                        onDataLoaded(Collections.singletonList(tidalPlayList.getLPPlayMusicList(playItem, "intact", buildPageUrl(loadingMore))));
                    } else {
                        // A response that does not parse is routed into onError, which ends
                        // loading with null data.
                        onError(new Exception(data + "\nerror = " + data));
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    onDataLoaded(null);
                }
            });
        } else if (isRadioItem()) {
            TidalManager.getInstance().fetchUrl(TidalUrls.radioTracksUrl(playItem), new PlaylistCreateCallback() {
                @Override
                public void onSuccess(String data, String currentSession) {
                    TidalPlayList tidalPlayList= JsonUtils.fromJson(data, TidalPlayList.class);
                    if (tidalPlayList != null) {
                        onDataLoaded(Collections.singletonList(tidalPlayList.getLPPlayMusicList(playItem, "intact", TidalUrls.radioTracksUrl(playItem))));
                    } else {
                        onError(new Exception(data + "\nerror = " + data));
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    onDataLoaded(null);
                }
            });
        }
    }

    /**
     * Path key for the favorites add and delete calls. Types other than 1, 2 and 3 give an empty
     * key.
     */
    private String getItemTypeKey() {
        if (playItem != null) {
            if (playItem.getItemType() == 3) {
                return "artists";
            } else if (playItem.getItemType() == 2) {
                return "albums";
            } else if (playItem.getItemType() == 1) {
                return "playlists";
            }
        }
        return "";
    }

    /**
     * Pages hold 50 tracks. Example: loading more with nextOffset 100 requests offset 100, limit
     * 50. A fresh load always requests offset 0. Mixes use the mix tracks URL and playlists use
     * the playlist tracks URL.
     */
    private String buildPageUrl(boolean isLoadingMore) {
        String playlistId = "";
        int listOffset = isLoadingMore ? nextOffset : 0;
        if (playItem != null) {
            playlistId = playItem.getTrackId();
            if (playItem.isMix()) {
                return TidalUrls.mixTracksUrl(playlistId, listOffset, 50);
            }
        }
        return TidalUrls.playlistTracksUrl(playlistId, listOffset, 50);
    }

    /**
     * Chooses a uniform index over the whole first-section list. Example: 30 entries gives
     * nextInt(30), which is index 0–29. The result is null when there is no list or it is empty.
     */
    private TidalPlayItem randomTrack() {
        TidalPlayItem randomItem = null;
        if (playMusicList != null && playMusicList.getList() != null && !playMusicList.getList().isEmpty()) {
            List<LPPlayItem> list = this.playMusicList.getList();
            int maxIndex = list.size() - 1;
            if (maxIndex >= 0) {
                Random random = new Random();
                int index = random.nextInt(maxIndex + 1);
                randomItem = (TidalPlayItem) list.get(index);
            }
        }
        return randomItem;
    }

    /**
     * Details and tracks load in parallel, and neither waits for the other. Shuffle state is
     * restored before loading so the button reflects the stored value at once.
     */
    @Override
    protected void loadData() {
        loadItemDetails();
        shuffle = TidalPageFactory.isShuffleOn(currentTrackId());
        detailView.setMenuShuffleState(shuffle);
        showLoading();
        fetchTracks();
    }

    /**
     * User playlists are deleted after confirmation. Other items toggle their favorite state, with
     * add or delete chosen from the current favorite flag.
     */
    public void toggleFavorite() {
        if (isUserPlaylistItem()) {
            //删除用户歌单
            String title = AppContext.getString(StringIds.delete_playlist_title);
            String msg = AppContext.getString(StringIds.delete_playlist_message);
            String positive = AppContext.getString(StringIds.delete_playlist_confirm);
            UiUtils.showAlertDialog(getActivity(), "", title, msg, positive, new CancelListener() {
                @Override
                public void onStart() {
                    showLoading();
                    TidalManager.getInstance().deleteFavoriteWithSession(currentTrackId(), new PlaylistCreateCallback() {
                        @Override
                        public void onSuccess(String data, String currentSession) {
                            // After a successful delete, the page broadcasts a type 2 notification
                            // carrying this item, then closes itself 200 ms later on the main
                            // thread.
                            NotificationCenter.getInstance().dispatch(LPMSNotification.builder().source("Tidal").type(2).payload(JsonUtils.toJson(playItem)).build());
                            UiUtils.runOnMainThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    FragmentNavigator.popBackStack(FragTidalDetail.this);
                                }
                            }, 200L);
                        }

                        @Override
                        public void onError(Exception e) {
                            hideLoading();
                            e.printStackTrace();
                            // On failure, the delete icon stays, because user playlists always
                            // show it.
                            setFavoriteIcon(true);
                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            showLoading();
            if (favorite) {
                //删除收藏
                TidalManager.getInstance().deleteFavorite(getItemTypeKey(), currentTrackId(), new PlaylistCreateCallback() {
                    @Override
                    public void onSuccess(String data, String currentSession) {
                        // Flips the state read at callback time and broadcasts a type 5
                        // notification. On error, the existing state is reasserted instead.
                        setFavoriteIcon(!favorite);
                        NotificationCenter.getInstance().dispatch(LPMSNotification.builder().source("Tidal").type(5).payload(JsonUtils.toJson(playItem)).build());
                        hideLoading();
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        setFavoriteIcon(favorite);
                        hideLoading();
                    }
                });
            } else {
                //添加收藏
                TidalManager.getInstance().addFavorites(getItemTypeKey(), currentTrackId(), new PlaylistCreateCallback() {
                    @Override
                    public void onSuccess(String data, String currentSession) {
                        // Same flow as delete, but it broadcasts type 4.
                        setFavoriteIcon(!favorite);
                        NotificationCenter.getInstance().dispatch(LPMSNotification.builder().source("Tidal").type(4).payload(JsonUtils.toJson(playItem)).build());
                        hideLoading();
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        setFavoriteIcon(favorite);
                        hideLoading();
                    }
                });
            }
        }
    }

    @Override
    protected void setListeners() {
        // Example: total 40 with nextOffset 50 stops paging and disables load-more instead of
        // fetching. Otherwise the next 50-track page is fetched with loadingMore set.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadingMore = true;
                if (nextOffset >= totalTracks) {
                    loadingMore = false;
                    recyclerView.refreshComplete(adapter.getItemCount());
                    recyclerView.setLoadMoreEnabled(false);
                } else {
                    fetchTracks();
                }
            }
        });
        detailView.setOnSubTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only album subtitles are clickable targets. The click opens a new detail page
                // for the album's artist item.
                if (isItemType(2)/* ALBUM */) {
                    FragTidalDetail fragment = new FragTidalDetail();
                    fragment.setItem(playItem.getArtistItem());
                    FragmentNavigator.replaceFragment(FragTidalDetail.this, fragment, true);
                }
            }
        });
        detailView.setOnMenuItemClickListener(new CustomDetailView.MenuItemClickListener() {
            @Override
            public void onMenuShuffleClick() {
                shuffle = !shuffle;
                TidalPageFactory.setShuffleState(currentTrackId(), shuffle);
                detailView.setMenuShuffleState(shuffle);
            }

            @Override
            public void onMenuThreeClick() {
                // Clicks within 1000 ms of the previous one are dropped. Playlists open the
                // track-order filter popup. Artists with mixes open a new page for a clone marked
                // as artist radio with item type 0, so that page's fetchTracks takes the radio
                // path.
                if (!UiUtils.isFastClick(1000L)) {
                    if (isItemType(1)) {
                        PageVisibility visibility = new PageVisibility();
                        visibility.topBarVisibility = View.VISIBLE;
                        visibility.contentVisibility = View.VISIBLE;
                        visibility.emptyVisibility = View.VISIBLE;
                        FilterPopup.show(FragTidalDetail.this, "tidal_playlist_tracks_order", visibility);
                    } else if (hasMixesItem()) {
                        FragTidalDetail fragment = new FragTidalDetail();
                        TidalPlayItem item = playItem.clone();
                        item.setArtistRadio(true);
                        item.setItemType(0);
                        fragment.setItem(item);
                        FragmentNavigator.replaceFragment(FragTidalDetail.this, fragment, true);
                    }
                }
            }

            @Override
            public void onMenuTwoClick() {
                sendToPlayer();
            }

            @Override
            public void onMenuPlayClick() {
                // With shuffle on, the starting item is a random track from the first section. The
                // list is built around that item, while the first track's id is what gets passed
                // to play.
                TidalPlayItem playItem = firstTrackItem;
                if (firstTrackItem != null) {
                    if (shuffle) {
                        playItem = randomTrack();
                    }
                    if (playItem != null) {
                        AppContext.player.setShuffle(shuffle);
                        AppContext.player.play(getActivity(), TidalManager.getInstance().buildPlayMusicList(buildHeader(), playItem, null), firstTrackItem.getTrackId());
                    }
                }
            }

            @Override
            public void onMenuSetMomentClick() {
                // In debug builds, the first track's name is appended to the header title to tell
                // moments apart.
                if (firstTrackItem != null) {
                    TidalHeader header = buildHeader();
                    if (AppContext.debug) {
                        header.setHeadTitle(header.getHeadTitle() + "-" + firstTrackItem.getTrackName());
                    }
                    LPPlayMusicList playMusicList = TidalManager.getInstance().buildPlayMusicList(header, firstTrackItem, null);
                    AppContext.player.setMoment(FragTidalDetail.this, playMusicList);
                }
            }

            @Override
            public void onMenuFourClick() {
                // Opens the more-actions popup with a clone of the item, rate-limited like menu
                // three.
                if (!UiUtils.isFastClick(1000L) && playItem != null) {
                    TrackActionPopup.show(FragTidalDetail.this, buildHeader(), playItem.clone(), playItem.getRealPos());
                }
            }

            @Override
            public void onMenuOneClick() {
                toggleFavorite();
            }
        });
    }

    @Override
    protected void findViews() {
        // Reads playItem, so setItem must have run first. Load-more starts disabled and only
        // onDataLoaded enables it, for playlists. Non-mix playlists get a sort button and artists
        // get a radio button. Non-radio, non-mix items get the favorite button in its off state
        // until favorite ids arrive.
        detailView = (CustomDetailView) rootView.findViewById(ViewIds.detail_view);
        recyclerView = detailView.getRecyclerView();
        setRetryView(detailView.getEmptyView());
        adapter = new TidalListAdapter(new PageViewFactory(this), isItemType(1) || isRadioItem());
        itemAdapter = new HeaderWrapperAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(itemAdapter);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        detailView.setMenuTwoImage(DrawableIds.ic_menu_send);
        if (isItemType(1) && !playItem.isMix()) {
            detailView.setMenuThreeImage(DrawableIds.ic_menu_sort);
            detailView.setMenuThreeVisible(true);
        } else if (isItemType(3)) {
            detailView.setMenuThreeImage(DrawableIds.ic_menu_radio);
            detailView.setMenuThreeVisible(true);
        }
        if (isNotRadio()) {
            detailView.setMenuOneVisible(true);
            setFavoriteIcon(false);
        }
        detailView.setMenuTwoVisible(!AppContext.hideMenuTwo);
        detailView.setMenuFourImage(DrawableIds.ic_menu_more);
        FragmentActivity activity = getActivity();
        // The page's toolbar becomes the activity's action bar only inside an AppCompatActivity.
        // When the window does not fit system windows, the toolbar is pushed below the status bar
        // by a top margin.
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            appCompatActivity.setSupportActionBar(detailView.getToolbar());
            setHasOptionsMenu(true);
            if (!AppContext.fitSystemWindows) {
                ViewGroup.LayoutParams params = detailView.getToolbar().getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).setMargins(0, UiUtils.getStatusBarHeight(), 0, 0);
                    detailView.getToolbar().requestLayout();
                }
            }
            ActionBar bar = appCompatActivity.getSupportActionBar();
            if (bar != null) {
                bar.setHomeAsUpIndicator(DrawableIds.ic_back);
                bar.setDisplayHomeAsUpEnabled(true);
            }
        }

        updateDetailInfo();
    }

    /**
     * Runs on the main thread and stores the flag there. User playlists always show the delete
     * icon whatever the flag is.
     */
    public void setFavoriteIcon(boolean isFav) {
        UiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                favorite = isFav;
                if (isUserPlaylistItem()) {
                    detailView.setMenuOneImage(DrawableIds.ic_delete);
                } else {
                    if (isFav) {
                        detailView.setMenuOneImage(DrawableIds.ic_favorite_on);
                    } else {
                        detailView.setMenuOneImage(DrawableIds.ic_favorite_off);
                    }
                }
            }
        });
    }

    /**
     * The list sent holds index 1, the Tidal account and this item's header. No tracks are set on
     * it here.
     */
    public void sendToPlayer() {
        if (AppContext.player != null && playItem != null) {
            LPPlayMusicList musicList = new LPPlayMusicList();
            musicList.setIndex(1);
            musicList.setAccount(TidalManager.getInstance().getAccount());
            musicList.setHeader(buildHeader());
            AppContext.player.sendMusicList(this, musicList);
        }
    }


    /**
     * A null item is ignored and leaves any current item in place. Otherwise a clone of the given
     * item is stored.
     */
    public void setItem(TidalPlayItem item) {
        if (item != null) {
            playItem = item.clone();
        }
    }

    /**
     * Send needs a loaded first track and a send button not hidden app-wide.
     */
    public boolean canShowMenuTwo() {
        return firstTrackItem != null && !AppContext.hideMenuTwo;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.frag_tidal_detail;
    }

    /**
     * Home pops this page. Returning true consumes every options item, including unknown ones.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentNavigator.popBackStack(this);
        }
        return true;
    }

    /**
     * Clears the root padding when not fitting system windows. findViews offsets the toolbar
     * instead.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!AppContext.fitSystemWindows) {
            view.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Only playlist pages react, and only to "Tidal" notifications. Type 1 removes the payload
     * track locally, and only on user playlists. Types 6 and 0 refetch tracks using the current
     * loadingMore state.
     */
    @Override
    public void onNotification(LPMSNotification notification) {
        if (playItem != null) {
            if (isItemType(1)) {
                if (notification != null && "Tidal".equals(notification.getSource())) {
                    TidalPlayItem removeItem = JsonUtils.fromJson(notification.getPayload(), TidalPlayItem.class);
                    if (removeItem != null && playItem.isUserPlaylist() && notification.getType() == 1) {
                        removeTrack(removeItem);
                    }
                    if (notification.getType() == 6 || notification.getType() == 0) {
                        fetchTracks();
                    }
                }
            }
        }
    }

    /**
     * Returns the live first-section list, or a new empty list before any tracks load.
     */
    public List<LPPlayItem> getTrackList() {
        if (playMusicList != null) {
            return playMusicList.getList();
        }
        return new ArrayList<>();
    }

    /**
     * A queue change redraws the list only while Tidal is the current source. Track source and
     * metadata changes always redraw. Both are posted to the main thread.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void updateMediaInfo(LPNotification notification) {
        if (notification.getType() == LPNotificationType.CURRENT_QUEUE_CHANGED) {
            if ("Tidal".equalsIgnoreCase(AppContext.currentSource)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        itemAdapter.notifyDataSetChanged();
                    }
                });
            }
        } else if (notification.getType() == LPNotificationType.TRACK_SOURCE_CHANGED || notification.getType() == LPNotificationType.META_DATA_CHANGED) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    itemAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
