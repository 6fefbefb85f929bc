package com.zentalia.lpmstidalui.page;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmsrecyclerview.LPRecyclerView;
import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import app.tidal.holder.TidalHeaderHolder;
import com.zentalia.lpmstidalui.utils.TidalPageFactory;
import com.zentalia.utils.UiUtils;

import java.util.Collections;
import java.util.List;

import api.TidalUrls;
import listener.PlaylistCreateCallback;
import listener.PlaylistLoadCallback;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import wrapper.HeaderWrapperAdapter;

import app.adapter3.TidalListAdapter;
import app.fragment.views.PageViewFactory;
import app.ui.nav.FragmentNavigator;
import core.AppContext;
import core.MusicServiceCallback;

/**
 * The TIDAL pages of the catalogue. Without an item it is the home: the menu of
 * TidalPageFactory.createHomeMusicList. With an item (setItem, setPlayItem) it is that item's page:
 * a page of the catalogue whose entry names its sections (hasPlaylists, hasAlbums, ...), or a page
 * in the sections' layout (Reveal), shows them through TidalManager.fetchMultipleData, a section a
 * row; any other page is one list read 50 items at a time, in the item's layout.
 */
public class FragTidalIndex extends FragTidalBase {
    private static final int PAGE_SIZE = 50;

    private View backButton;
    private View searchButton;
    private TextView titleText;
    private LPRecyclerView recyclerView;
    private TidalListAdapter adapter;
    private HeaderWrapperAdapter wrapperAdapter;
    private TidalPlayItem playItem;
    private int nextOffset;

    public void setItem(TidalPlayItem item) {
        if (item != null) {
            playItem = item.clone();
        }
    }

    public void setPlayItem(TidalPlayItem item) {
        setItem(item);
    }

    private boolean isHome() {
        return playItem == null;
    }

    @Override
    protected void loadData() {
        if (isHome()) {
            adapter.setDataList(Collections.singletonList(TidalPageFactory.createHomeMusicList()));
            wrapperAdapter.notifyDataSetChanged();
            return;
        }
        showLoading();
        nextOffset = 0;
        if (isSectionsPage()) {
            TidalManager.getInstance().fetchMultipleData(playItem, AppContext.context, new PlaylistLoadCallback() {
                @Override
                public void onLoaded(List<LPPlayMusicList> lists) {
                    showLists(lists, false);
                }

                @Override
                public void onError(Exception e) {
                    showLists(null, false);
                }
            });
        } else {
            loadPage(false);
        }
    }

    /**
     * A page of the catalogue that names its sections, as its entry in the list above said, or a
     * page in the sections' layout (a genre: TidalManager.parsePlayList).
     */
    private boolean isSectionsPage() {
        return "Reveal".equalsIgnoreCase(playItem.getLayoutType())
                || playItem.hasPlaylists() || playItem.hasAlbums() || playItem.hasArtists() || playItem.hasTracks();
    }

    private void loadPage(final boolean more) {
        final String url = TidalUrls.apiUrl(playItem.getBaseUrl(), more ? nextOffset : 0, PAGE_SIZE);
        TidalManager.getInstance().fetchUrl(url, new PlaylistCreateCallback() {
            @Override
            public void onSuccess(String data, String etag) {
                LPPlayMusicList page = TidalManager.getInstance().parsePlayList(playItem, url, data);
                if (page == null) {
                    onError(new Exception("TIDAL page error = " + data));
                    return;
                }
                showLists(Collections.singletonList(page), more);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                showLists(null, more);
            }
        });
    }

    /**
     * Shows the lists (a further page is added to the shown ones); no list, or only empty ones,
     * shows the retry view.
     */
    private void showLists(final List<LPPlayMusicList> lists, final boolean more) {
        UiUtils.runOnMainThread(() -> {
            hideLoading();
            if (!isAdded()) {
                return;
            }
            boolean empty = true;
            if (lists != null) {
                for (LPPlayMusicList list : lists) {
                    if (list != null && list.getList() != null && !list.getList().isEmpty()) {
                        empty = false;
                    }
                }
            }
            if (empty) {
                recyclerView.setNoMore(true);
                if (!more) {
                    showRetryView(true, AppContext.getString(StringIds.noResults));
                }
                return;
            }
            showRetryView(false, "");
            if (more) {
                adapter.appendList(lists);
            } else {
                adapter.setDataList(lists);
            }
            wrapperAdapter.notifyDataSetChanged();
            // One list read by pages: the head gives where the next page starts (0 after the last).
            LPPlayMusicList last = lists.get(lists.size() - 1);
            if (lists.size() == 1 && last.getHeader() instanceof TidalHeader) {
                nextOffset = ((TidalHeader) last.getHeader()).getNextPageOffset();
            } else {
                nextOffset = 0;
            }
            recyclerView.setNoMore(nextOffset == 0);
            recyclerView.refreshComplete(adapter.getItemCount());
        });
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(v -> {
            UiUtils.hideKeyboard(getActivity());
            // The home, with the service callback, goes back to the source list.
            if (isHome() && AppContext.useServiceCallback) {
                MusicServiceCallback callback = AppContext.playerManager;
                if (callback != null) {
                    callback.backToSource(this);
                    return;
                }
            }
            FragmentNavigator.popBackStack(this);
        });
        searchButton.setOnClickListener(v -> FragmentNavigator.replaceFragment(this, new FragTidalSearch(), true));
        recyclerView.setOnLoadMoreListener(() -> {
            if (!isHome() && nextOffset > 0) {
                loadPage(true);
            } else {
                recyclerView.setNoMore(true);
            }
        });
    }

    @Override
    protected void findViews() {
        backButton = rootView.findViewById(ViewIds.backButton);
        searchButton = rootView.findViewById(ViewIds.searchButton);
        titleText = rootView.findViewById(ViewIds.pageTitle);
        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        setRetryView(rootView.findViewById(ViewIds.retryText));
        titleText.setText(isHome() ? "TIDAL" : playItem.getTrackName());
        // the sections of a page, one a row; any other page, its items a row
        boolean sections = !isHome() && isSectionsPage();
        adapter = new TidalListAdapter(sections ? new PageViewFactory(this) : TidalHeaderHolder.rowFactory(this), !sections);
        wrapperAdapter = new HeaderWrapperAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(!isHome());
    }

    /**
     * A page of tiles in two columns (as FragTidalMyMusic), every other page as a list.
     */
    private RecyclerView.LayoutManager createLayoutManager() {
        if (playItem != null && ("Artists_Gallery".equalsIgnoreCase(playItem.getLayoutType())
                || "Gallery".equalsIgnoreCase(playItem.getLayoutType()))) {
            return new GridLayoutManager(getContext(), 2);
        }
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragTidalIndex;
    }
}
