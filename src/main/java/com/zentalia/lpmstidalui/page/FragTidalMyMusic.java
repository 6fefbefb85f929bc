/*
 * Lists the user's Tidal "My Music" content (playlists, artists, albums or tracks, chosen by the
 * play item's myMusicType), or the playlists inside one folder when folderId is set. reloadTracks
 * asks TidalManager for the data and keeps the first returned list in playlist. refreshList then
 * shows that list on the main thread, either whole or filtered by the search keyword, through a
 * TidalListAdapter wrapped in a HeaderWrapperAdapter that can carry a create-playlist row or a
 * play/queue header. Tidal notifications remove single tracks in place or trigger a reload, and
 * player media notifications only redraw the list. Creating a playlist inside a folder sets a flag
 * that makes onDestroy broadcast a type 3 Tidal notification, which other instances answer by
 * reloading.
 */
package com.zentalia.lpmstidalui.page;

import app.tidal.popup.FilterPopup;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.lpmdpkit.bean.LPPlayHeader;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmdpkit.observer.LPDeviceMediaInfoObservable;
import com.zentalia.lpmdpkit.observer.LPNotification;
import com.zentalia.lpmdpkit.observer.LPNotificationType;
import com.zentalia.lpmsrecyclerview.LPRecyclerView;
import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import com.zentalia.lpmstidalui.utils.PageVisibility;
import com.zentalia.lpmstidalui.utils.TidalPageFactory;
import com.zentalia.lpmstidalui.view.TidalCreatePlaylistView;
import com.zentalia.lpmstidalui.view.TidalMyMusicTracksHeadView;
import com.zentalia.observer.LPMSNotification;
import com.zentalia.observer.NotificationCenter;
import com.zentalia.utils.UiUtils;
import com.zentalia.view.InputDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import listener.PlaylistCreateCallback;
import listener.PlaylistLoadCallback;

import res.DialogIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import wrapper.HeaderWrapperAdapter;

import app.adapter3.TidalListAdapter;
import app.fragment.views.PageViewFactory;
import app.locale2.JsonUtils;
import app.ui.nav.FragmentNavigator;

import core.AppContext;

public class FragTidalMyMusic extends FragTidalBase implements LPDeviceMediaInfoObservable {
    private EditText searchInput;
    private View clearSearchButton;
    private LPRecyclerView recyclerView;
    private ImageView sortButton;
    //子歌单UUID
    protected String folderId;
    /**
     * Set only through setPlayItem, which stores a clone; its myMusicType picks the header view,
     * the sort key, the popup options and the sort-button rule.
     */
    protected TidalPlayItem playItem;
    TidalListAdapter adapter;
    HeaderWrapperAdapter wrapperAdapter;
    /**
     * Last list loaded by reloadTracks. It is kept when a reload returns nothing and is edited in
     * place by removeTrack.
     */
    LPPlayMusicList playlist;
    /**
     * Trimmed search text; null or empty means the full list is shown.
     */
    private String searchKeyword;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    InputDialog dialog = null;
    /**
     * Set once a playlist is created inside a folder, so that onDestroy announces the change.
     */
    private boolean playlistCreated;

    private TidalHeader header;

    private TidalMyMusicTracksHeadView tracksHeadView;

    private TidalCreatePlaylistView createPlaylistView;

    private View playButton, addToQueueButton;
    private ImageView createPlaylistIcon;

    private void showCreatePlaylistDialog() {
        dialog = new InputDialog(getActivity(), DialogIds.inputDialog, AppContext.getString(StringIds.createPlaylistTitle),
                AppContext.getString(StringIds.dialogCancel), AppContext.getString(StringIds.dialogConfirm));
        dialog.setInputCancelable(false);
        dialog.setActionListener(new InputDialog.DialogActionListener() {
            @Override
            public void onConfirm(String content) {
                dialog.dismiss();
                // The dialog is dismissed first, so an empty name ends the flow and nothing is
                // created.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                showLoading();
                TidalManager.getInstance().createPlaylist(content, new PlaylistCreateCallback() {
                    @Override
                    public void onSuccess(String response, String token) {
                        Log.e("LPMSTidalUI", "Create Playlists success = " + response);
                        // Inside a folder, the new playlist is added to that folder using the uuid
                        // from the JSON response; at top level, the list is reloaded instead.
                        if (hasFolderId()) {
                            playlistCreated = true;
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                TidalPageFactory.addToMyMusic(FragTidalMyMusic.this, jsonObject.getString("uuid"), folderId);
                            } catch (Exception ex) {
                                // If the response is not JSON or has no uuid, the loading state
                                // ends and the page closes.
                                ex.printStackTrace();
                                hideLoading();
                                FragmentNavigator.popBackStack(FragTidalMyMusic.this);
                            }
                        } else {
                            // The reload runs 500 ms later on the main thread; onDestroy removes
                            // it if the page is destroyed first.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    reloadTracks();
                                }
                            }, 500);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        hideLoading();
                    }
                });
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        dialog.setTextListener(new InputDialog.DialogTextListener() {
            @Override
            public void onTextChanged(CharSequence s, Button confirmBtn) {

            }
        });
        dialog.show();
    }

    /**
     * Builds a page for the playlists of the given folder: a fresh play item with myMusicType 1,
     * the localized playlists title and the "intact" layout, which createLayoutManager turns into
     * a single-column list.
     */
    public static void open(String folderId, FragmentActivity activity, int containerId) {
        FragTidalMyMusic fragment = new FragTidalMyMusic();
        //重置PlayItem
        TidalPlayItem playItem = new TidalPlayItem();
        playItem.setMyMusicType(1);
        playItem.setTrackName(AppContext.getString(StringIds.myPlaylists));
        playItem.setLayoutType("intact");
        fragment.setPlayItem(playItem);
        fragment.setFolderId(folderId);
        FragmentNavigator.showFragmentInActivity(activity, fragment, containerId, true, true);
    }

    @Override
    public void onNotification(LPMSNotification notification) {
        // Only Tidal notifications are handled. With a parsed item, types 2 and 5 always remove
        // the matching track, and type 1 removes it only on a user playlist. Any other type goes
        // to refreshOnFavoriteChange; for example, a type 1 on a favourites page reaches that
        // check instead.
        if (notification != null && "Tidal".equals(notification.getSource())) {
            TidalPlayItem item = JsonUtils.fromJson(notification.getPayload(), TidalPlayItem.class);
            if (item != null) {
                if (notification.getType() == 2
                        || notification.getType() == 5) {
                    removeTrack(item);
                } else if (playItem != null && playItem.isUserPlaylist() && notification.getType() == 1) {
                    removeTrack(item);
                } else {
                    refreshOnFavoriteChange(item);
                }
            }
            // Types 6, 0 and 3 reload the whole list whether or not the payload parsed; type 3 is
            // the type onDestroy sends after a folder playlist is created.
            if (notification.getType() == 6
                    || notification.getType() == 0
                    || notification.getType() == 3) {
                reloadTracks();
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showPlaylist(LPPlayMusicList list) {
        // The adapter takes a list of lists, so the single playlist is wrapped in a one-element
        // list.
        List<LPPlayMusicList> dataList = new ArrayList<>();
        dataList.add(list);
        adapter.setDataList(dataList);
        // The wrapper is notified because it, not the inner adapter, is the adapter set on the
        // RecyclerView.
        wrapperAdapter.notifyDataSetChanged();
        showRetryView(adapter.getItemCount() == 0, AppContext.getString(StringIds.emptyList));
        // Outside the playlists view, sorting is enabled only when the full loaded playlist field
        // has two or more items, not the possibly filtered list passed in; for myMusicType 1 it is
        // always enabled.
        if (playItem == null || playItem.getMyMusicType() != 1) {
            sortButton.setEnabled(playlist != null && playlist.getList() != null && playlist.getList().size() > 1);
        } else {
            sortButton.setEnabled(true);
        }
    }

    private void refreshOnFavoriteChange(TidalPlayItem item) {
        if (!TextUtils.isEmpty(playItem.getPath())) {
            // && binds tighter than ||. A user playlist always refreshes; otherwise the page path
            // and the item type must match. For example, a path containing "favorites/albums"
            // reloads for item type 2 but not for type 5.
            boolean shouldRefresh = playItem.isUserPlaylist()
                    || playItem.getPath().contains("favorites/playlists") && item.getItemType() == 1
                    || playItem.getPath().contains("favorites/artists") && item.getItemType() == 3
                    || playItem.getPath().contains("favorites/albums") && item.getItemType() == 2
                    || playItem.getPath().contains("favorites/tracks") && item.getItemType() == 5;
            if (shouldRefresh) {
                reloadTracks();
            }
        }

    }

    private void removeTrack(TidalPlayItem item) {
        if (playlist != null && playlist.getList() != null) {
            List<LPPlayItem> tracks = playlist.getList();
            int foundIndex = -1;
            for (int i = 0; i < tracks.size(); i++) {
                // Only the first match is removed; TextUtils.equals also counts two null track IDs
                // as equal.
                if (TextUtils.equals(item.getTrackId(), tracks.get(i).getTrackId())) {
                    foundIndex = i;
                    break;
                }
            }
            if (foundIndex >= 0) {
                // Removes the item from the stored list itself, so the change lasts until the next
                // reload.
                tracks.remove(foundIndex);
                refreshList();
            }
        }
    }

    private void applySearchFilter(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // Whitespace-only input trims to an empty string ("  " becomes ""), which refreshList
            // treats as no search.
            keyword = keyword.trim();
        }
        searchKeyword = keyword;
        refreshList();
    }

    private void setClearButtonVisible(boolean visible) {
        // A true argument hides the button; the text watcher passes whether the field is empty, so
        // the button shows only while there is text.
        clearSearchButton.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void loadData() {
        showLoading();
        // Clears any earlier empty-list or error message before the new load.
        showRetryView(false, "");
        reloadTracks();
    }

    @Override
    public void setListeners() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filtering already runs on every edit through the text watcher, so the search key
                // only closes the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UiUtils.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearButtonVisible(s.length() == 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters the list, including the clear button's setText("").
                applySearchFilter(s.toString());
            }
        });

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                UiUtils.hideKeyboard(getActivity());
            }
        });
        rootView.findViewById(ViewIds.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideKeyboard(getActivity());
                FragmentNavigator.popBackStack(FragTidalMyMusic.this);
            }
        });

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 1000 ms of the previous one is ignored.
                if (UiUtils.isFastClick(1000)) return;
                boolean delayed = UiUtils.hideKeyboard(getActivity());
                long defaultDelay = 500;
                // The popup waits 500 ms when hideKeyboard returns true and 20 ms otherwise.
                if (!delayed) {
                    defaultDelay = 20;
                }
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FilterPopup.show(FragTidalMyMusic.this, getSortOrderKey(), buildLoadOptions());
                    }
                }, defaultDelay);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both header actions need the header from a successful reload; before one
                // arrives, the buttons do nothing.
                if (AppContext.playerManager != null && header != null) {
                    // The list is built from the header and the first two adapter items, and
                    // playback starts at the adapter's first track ID.
                    LPPlayMusicList list = TidalManager.getInstance().buildPlayMusicList(header, adapter.getTidalItem(0), adapter.getTidalItem(1));
                    AppContext.playerManager.openList(getActivity(), list, adapter.getFirstTrackId());
                }
            }
        });
        addToQueueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppContext.playerManager != null && header != null) {
                    LPPlayMusicList list = new LPPlayMusicList();
                    list.setIndex(1);
                    list.setAccount(TidalManager.getInstance().getAccount());
                    LPPlayHeader playHeader = header.clone();
                    // The title gets a localized prefix and a space; a prefix P and a title Mix
                    // give "P Mix".
                    playHeader.setHeadTitle(AppContext.getString(StringIds.headTitlePrefix) + ' ' + playHeader.getHeadTitle());
                    LPPlayItem tidalItem = adapter.getTidalItem(0);
                    // The image of the first item replaces the header image only when that item
                    // exists.
                    if (tidalItem != null) {
                        playHeader.setImageUrl(tidalItem.getTrackImage());
                    }
                    playHeader.setQuality(TidalManager.getInstance().getQualityString());
                    list.setHeader(playHeader);
                    AppContext.playerManager.showList(FragTidalMyMusic.this, list);
                }
            }
        });
        createPlaylistView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreatePlaylistDialog();
            }
        });
    }

    @Override
    protected void findViews() {
        searchInput = rootView.findViewById(ViewIds.searchInput);
        searchInput.setHint(AppContext.getString(StringIds.searchHint));
        clearSearchButton = rootView.findViewById(ViewIds.clearSearchButton);
        sortButton = rootView.findViewById(ViewIds.sortButton);
        sortButton.setImageResource(DrawableIds.sortIcon);
        if (hasFolderId()) {
            //子歌单隐藏排序按钮
            sortButton.setVisibility(View.GONE);
        } else {
            sortButton.setVisibility(View.VISIBLE);
        }
        TextView titleText = rootView.findViewById(ViewIds.pageTitle);
        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        TextView errorTextView = rootView.findViewById(ViewIds.retryText);
        setRetryView(errorTextView);
        adapter = new TidalListAdapter(new PageViewFactory(this), true);
        // The RecyclerView receives this wrapper, so header views added below sit alongside the
        // list rows.
        wrapperAdapter = new HeaderWrapperAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(wrapperAdapter);
        // Load-more stays off. Pull-to-refresh starts off, and refreshList turns it on only when
        // no search is active.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        if (playItem != null) {
            titleText.setText(playItem.getTrackName());
        }
        tracksHeadView = new TidalMyMusicTracksHeadView(getActivity());
        createPlaylistView = new TidalCreatePlaylistView(getContext());
        // The play and queue buttons live inside tracksHeadView, so their listeners are set even
        // when that view is never added as a header.
        playButton = tracksHeadView.findViewById(ViewIds.playButton);
        addToQueueButton = tracksHeadView.findViewById(ViewIds.addToQueueButton);
        createPlaylistIcon = createPlaylistView.findViewById(ViewIds.createPlaylistIcon);
        TextView createPlayListLabel = createPlaylistView.findViewById(ViewIds.createPlaylistLabel);
        createPlayListLabel.setText(AppContext.getString(StringIds.createPlaylist));
        if (playItem != null) {
            // myMusicType 1 shows the create-playlist row. Type 5 shows the play/queue header
            // unless AppContext.hideTracksHead is set. Other types get no header.
            if (playItem.getMyMusicType() == 1) {
                wrapperAdapter.addHeaderView(createPlaylistView);
            } else if (playItem.getMyMusicType() == 5 && !AppContext.hideTracksHead) {
                wrapperAdapter.addHeaderView(tracksHeadView);
            }
        }

    }

    public RecyclerView.LayoutManager createLayoutManager() {
        if (playItem != null) {
            // Gallery layouts, matched case-insensitively, use a two-column grid; everything else,
            // including a null play item, uses a single-column list.
            if ("Artists_Gallery".equalsIgnoreCase(playItem.getLayoutType())
                    || "Gallery".equalsIgnoreCase(playItem.getLayoutType())) {
                return new GridLayoutManager(getContext(), 2);
            }
        }

        return new LinearLayoutManager(getContext());
    }

    public String getSortOrderKey() {
        if (playItem != null) {
            if (playItem.getMyMusicType() == 1) {
                return "tidal_my_music_playlist_order";
            } else if (playItem.getMyMusicType() == 3) {
                return "tidal_my_music_artists_order";
            } else if (playItem.getMyMusicType() == 2) {
                return "tidal_my_music_albums_order";
            } else if (playItem.getMyMusicType() == 5) {
                return "tidal_my_music_tracks_order";
            }
        }
        // A null play item, or any type other than 1, 2, 3 or 5, falls back to the playlist key;
        // type 4, for example, returns the playlist key.
        return "tidal_my_music_playlist_order";
    }

    public void reloadTracks() {
        // Sorting stays disabled until showPlaylist decides again after the load.
        sortButton.setEnabled(false);
        TidalManager.getInstance().fetchUserPlaylists(playItem, folderId, new PlaylistLoadCallback() {
            @Override
            public void onLoaded(List<LPPlayMusicList> playlists) {
                if (playlists != null && !playlists.isEmpty()) {
                    // The header is replaced only when the first list carries a TidalHeader, so
                    // otherwise the previous header stays; a null or empty result also keeps the
                    // previous playlist.
                    if (playlists.get(0) != null && playlists.get(0).getHeader() instanceof TidalHeader) {
                        header = (TidalHeader) playlists.get(0).getHeader();
                    }
                    playlist = playlists.get(0);
                }
                refreshList();
            }

            @Override
            public void onError(Exception e) {
                // A failed load still ends the loading state and redraws whatever was loaded
                // before.
                refreshList();
            }
        });

    }

    public PageVisibility buildLoadOptions() {
        PageVisibility options = new PageVisibility();
        if (playItem != null) {
            // Each myMusicType makes different parts of the popup visible; a null play item or any
            // other type returns a PageVisibility with no field changed.
            if (playItem.getMyMusicType() == 1) {
                options.topBarVisibility = View.VISIBLE;
            } else if (playItem.getMyMusicType() == 2) {
                options.errorVisibility = View.VISIBLE;
                options.progressVisibility = View.VISIBLE;
            } else if (playItem.getMyMusicType() == 5) {
                options.emptyVisibility = View.VISIBLE;
                options.errorVisibility = View.VISIBLE;
            }
        }
        return options;
    }

    void refreshList() {
        // Posted to the main thread because it is called from loading and notification callbacks
        // as well as from UI events.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Ends any pull-refresh animation before the list is redrawn.
                recyclerView.refreshComplete(0);
                if (TextUtils.isEmpty(searchKeyword)) {
                    if (!hasFolderId()) {
                        sortButton.setVisibility(View.VISIBLE);
                    }
                    recyclerView.setPullRefreshEnabled(true);
                    showPlaylist(playlist);
                } else {
                    // While a search is active, sorting and pull-to-refresh are turned off and
                    // only the filtered list from TidalPageFactory is shown.
                    sortButton.setVisibility(View.GONE);
                    recyclerView.setPullRefreshEnabled(false);
                    showPlaylist(TidalPageFactory.filterList(searchKeyword, playlist));
                }

            }
        });
    }

    protected boolean hasFolderId() {
        return !TextUtils.isEmpty(folderId);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragTidalMyMusic;
    }

    public void setPlayItem(TidalPlayItem playItem) {
        if (playItem != null) {
            // A null argument leaves the current play item unchanged.
            this.playItem = playItem.clone();
        }
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    @Override
    public void onDestroy() {
        // Drops pending posts, such as the delayed reload and the sort popup, so they don't run
        // after the page is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (playlistCreated) {
            // Sent only after a folder playlist was created; other My Music pages receive it in
            // onNotification and reload on type 3.
            NotificationCenter.getInstance().dispatch(LPMSNotification.builder().source("Tidal").type(3).build());
        }
    }

    @Override
    public void updateMediaInfo(LPNotification lpNotification) {
        if (lpNotification.getType() == LPNotificationType.CURRENT_QUEUE_CHANGED) {
            // A queue change redraws the list only while Tidal is the current source; track-source
            // and metadata changes always redraw it.
            if ("Tidal".equalsIgnoreCase(AppContext.currentSource)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        wrapperAdapter.notifyDataSetChanged();
                    }
                });
            }
        } else if (lpNotification.getType() == LPNotificationType.TRACK_SOURCE_CHANGED
                || lpNotification.getType() == LPNotificationType.META_DATA_CHANGED) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    wrapperAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
