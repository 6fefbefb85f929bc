/*
 * Shows a favorites page with four sections: liked songs, playlists, recently played and stations.
 * Each section is filled from the favorite summaries in MusicDirectoryCache. onCreateView reuses
 * one root view, registers with FavoriteMenuObservable, then runs initView, bindSlots and
 * initUtils, in that order. initView creates the lists and adapters, bindSlots wires the clicks,
 * and initUtils fills the sections. A "refresh" notification reruns refreshSections. A play-status
 * AlarmEvent only redraws three of the adapters. The observer is removed in onDestroy.
 */
package com.galsaza.view.pagesmsccontent.menu_favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.lpmsdbkit.bean.ContentBean;
import com.galsaza.action.lpmsdblib.bean.DirectoryDetailsBean;
import com.galsaza.model.albuminfo.MessageAlbumType;
import com.galsaza.view.pagesmsccontent.PageNavigator;

import app.ui.adapters.ContentAdapter;
import app.cache.MusicDirectoryCache;
import app.util.DrawableTextUtils;
import favorites.FavoriteIds;
import favorites.FavoriteLayouts;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import playstatus.AlarmEvent;

import ui.ViewUtils;

public class FragMenuContentFavorite extends FragFavoriteBase implements Observer {

    private final String tag = "FragFavorite";

    private View rootView;

    private LinearLayout likedSongsLayout;
    private TextView likedSongsTitle;
    private RecyclerView likedSongsList;
    private GridLayoutManager likedSongsLayoutManager;
    private ContentAdapter likedSongsAdapter;
    private TextView likedSongsMore;

    private LinearLayout playlistsLayout;
    private TextView playlistsTitle;
    private RecyclerView playlistsList;
    private ContentAdapter playlistsAdapter;
    private TextView playlistsMore;
    /**
     * Set to the full playlists list, before capping, on each refresh. It is an empty list when no
     * "Playlists" category has items.
     */
    private List<ContentBean> contentItems;

    private LinearLayout recentlyPlayedLayout;
    private TextView recentlyPlayedTitle;
    private RecyclerView recentlyPlayedList;
    private ContentAdapter recentlyPlayedAdapter;

    private LinearLayout stationLayout;
    private TextView stationTitle;
    private RecyclerView stationList;
    private ContentAdapter stationAdapter;
    private TextView stationMore;

    private RelativeLayout emptyLayout;
    /**
     * Reset to true at the start of every refresh. It turns false once any section has items, and
     * it alone decides whether emptyLayout is shown.
     */
    private boolean hasNoContent = true;
    public FragMenuContentFavorite() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view survives view recreation. If it is still attached to an earlier parent, it
        // is detached first, because adding a view that already has a parent throws
        // IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(FavoriteLayouts.fragMenuContentFavorite, null);
        } else if (rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        // Observable.addObserver ignores an observer that is already registered, so repeated
        // onCreateView calls do not cause duplicate updates.
        FavoriteMenuObservable.getInstance().addObserver(this);
        // initView must run first, because bindSlots and initUtils use the adapters and views it
        // creates. Since it runs on every onCreateView, fresh adapters are built and their
        // listeners are bound again.
        initView();
        bindSlots();
        initUtils();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FavoriteMenuObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void initView() {

        recentlyPlayedLayout = (LinearLayout) rootView.findViewById(FavoriteIds.recentlyPlayedLayout);

        recentlyPlayedTitle = (TextView) rootView.findViewById(FavoriteIds.recentlyPlayedTitle);
        recentlyPlayedTitle.setText(DrawableTextUtils.getDisplayString("adddevice_Recently_Played"));
        recentlyPlayedList = (RecyclerView) rootView.findViewById(FavoriteIds.recentlyPlayedList);

        likedSongsLayout = (LinearLayout) rootView.findViewById(FavoriteIds.likedSongsLayout);

        likedSongsTitle = (TextView) rootView.findViewById(FavoriteIds.likedSongsTitle);
        likedSongsTitle.setText(DrawableTextUtils.getDisplayString("Songs"));

        likedSongsList = (RecyclerView) rootView.findViewById(FavoriteIds.likedSongsList);


        playlistsLayout = (LinearLayout) rootView.findViewById(FavoriteIds.playlistsLayout);

        playlistsTitle = (TextView) rootView.findViewById(FavoriteIds.playlistsTitle);
        playlistsTitle.setText(DrawableTextUtils.getDisplayString("Playlists"));
        playlistsList = (RecyclerView) rootView.findViewById(FavoriteIds.playlistsList);


        stationLayout = (LinearLayout) rootView.findViewById(FavoriteIds.stationLayout);
        stationTitle = (TextView) rootView.findViewById(FavoriteIds.stationTitle);
        stationTitle.setText(DrawableTextUtils.getDisplayString("Station"));
        stationList = (RecyclerView) rootView.findViewById(FavoriteIds.stationList);
        likedSongsMore = rootView.findViewById(FavoriteIds.likedSongsMore);
        playlistsMore = rootView.findViewById(FavoriteIds.playlistsMore);
        stationMore = rootView.findViewById(FavoriteIds.stationMore);
        emptyLayout = rootView.findViewById(FavoriteIds.emptyLayout);
        // With horizontal orientation, the three spans are rows, so liked songs fill columns three
        // items tall. refreshSections later changes the span count to match the item count.
        likedSongsLayoutManager = new GridLayoutManager(getActivity(), 3);
        likedSongsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        likedSongsList.setLayoutManager(likedSongsLayoutManager);
        likedSongsAdapter = new ContentAdapter(getActivity(), 1);
        likedSongsList.setAdapter(likedSongsAdapter);

        LinearLayoutManager recentlyPlayedLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recentlyPlayedList.setLayoutManager(recentlyPlayedLayoutManager);
        recentlyPlayedAdapter = new ContentAdapter(getActivity(), 2);
        recentlyPlayedList.setAdapter(recentlyPlayedAdapter);

        LinearLayoutManager playlistsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        playlistsList.setLayoutManager(playlistsLayoutManager);
        playlistsAdapter = new ContentAdapter(getActivity(), 3);
        playlistsList.setAdapter(playlistsAdapter);

        LinearLayoutManager stationLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        stationList.setLayoutManager(stationLayoutManager);
        stationAdapter = new ContentAdapter(getActivity(), 2);
        stationList.setAdapter(stationAdapter);
    }



    @Override
    public void initUtils() {
        ViewUtils.setupRoot(rootView, true);
        refreshSections();
    }

    /**
     * Walks the favorite summaries and matches each entry's name exactly against four section
     * names. Null entries, null names and unknown names are skipped. A section whose name is
     * absent from the list keeps its previous visibility and items. If no matched section has
     * items, the empty layout is shown.
     */
    private void refreshSections() {
        hasNoContent = true;
        contentItems = null;
        contentItems = new ArrayList<>();
        // The summaries list must be non-null. If it is empty, no section changes and the empty
        // layout is shown.
        List<DirectoryDetailsBean> categories = MusicDirectoryCache.getInstance().getFavoriteSummaries();
        for (int i = 0; i < categories.size(); i++) {
            DirectoryDetailsBean details = categories.get(i);
            if (details == null || details.getName() == null) {
                continue;
            }
            switch (details.getName()) {
                case "Liked songs":
                    // getItems must be non-null for every matched category, because isEmpty is
                    // called on it directly.
                    if (!details.getItems().isEmpty()) {
                        likedSongsLayout.setVisibility(View.VISIBLE);
                        hasNoContent = false;
                        List<ContentBean> trimmedItems = details.getItems();
                        // For 14 items, the first 9 are shown in a 3×3 grid. For 2 items, the span
                        // count is 2, giving two rows in one column. For 7 items, 3 rows give
                        // columns of 3, 3 and 1. subList returns a view backed by the cache's
                        // list, not a copy.
                        if (trimmedItems.size() > 9) {
                            trimmedItems = trimmedItems.subList(0, 9);
                            likedSongsLayoutManager.setSpanCount(3);
                        } else if (trimmedItems.size() < 3) {
                            likedSongsLayoutManager.setSpanCount(details.getItems().size());
                        } else {
                            likedSongsLayoutManager.setSpanCount(3);
                        }
                        likedSongsAdapter.setItems(trimmedItems);
                        likedSongsAdapter.notifyDataSetChanged();
                    } else {
                        likedSongsLayout.setVisibility(View.GONE);
                    }
                    break;
                case "Station":
                    if (!details.getItems().isEmpty()) {
                        stationLayout.setVisibility(View.VISIBLE);
                        hasNoContent = false;
                        List<ContentBean> trimmedItems = details.getItems();
                        // Stations are capped at 9 items, with no grid logic, because they use a
                        // plain horizontal list.
                        if (trimmedItems.size() > 9)
                            trimmedItems = trimmedItems.subList(0, 9);
                        stationAdapter.setItems(trimmedItems);
                        stationAdapter.notifyDataSetChanged();
                    } else {
                        stationLayout.setVisibility(View.GONE);
                    }
                    break;
                case "Playlists":
                    if (!details.getItems().isEmpty()) {
                        playlistsLayout.setVisibility(View.VISIBLE);
                        hasNoContent = false;
                        List<ContentBean> trimmedItems = details.getItems();
                        // contentItems keeps the uncapped list, so with 12 playlists it holds all
                        // 12 while the adapter shows 9.
                        contentItems = trimmedItems;
                        if (trimmedItems.size() > 9)
                            trimmedItems = trimmedItems.subList(0, 9);
                        playlistsAdapter.setItems(trimmedItems);
                        playlistsAdapter.notifyDataSetChanged();
                    } else {
                        playlistsLayout.setVisibility(View.GONE);
                    }
                    break;
                case "Recently played":
                    if (!details.getItems().isEmpty()) {
                        recentlyPlayedLayout.setVisibility(View.VISIBLE);
                        hasNoContent = false;
                        List<ContentBean> trimmedItems = details.getItems();
                        // Recently played allows up to 30 items, compared with 9 for the other
                        // sections.
                        if (trimmedItems.size() > 30)
                            trimmedItems = trimmedItems.subList(0, 30);
                        recentlyPlayedAdapter.setItems(trimmedItems);
                        recentlyPlayedAdapter.notifyDataSetChanged();
                    } else {
                        recentlyPlayedLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        if (hasNoContent) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindSlots() {
        // Each "more" button passes its section name, and openCategory uses it to pick the
        // destination page.
        likedSongsMore.setOnClickListener(view -> openCategory("Liked songs"));
        playlistsMore.setOnClickListener(view -> openCategory("Playlists"));
        stationMore.setOnClickListener(view -> openCategory("Station"));

        // Recently played and stations react only to single-item taps. Liked songs react only to
        // group taps. Playlists open a detail page.
        recentlyPlayedAdapter.setListener(new ContentAdapter.ContentItemListener() {
            @Override
            public void onItemClick(ContentBean item) {
                onItemOpen(item);
            }

            @Override
            public void onGroupClick(List<ContentBean> items, int position) {
            }
        });
        likedSongsAdapter.setListener(new ContentAdapter.ContentItemListener() {
            @Override
            public void onItemClick(ContentBean item) {
            }

            @Override
            public void onGroupClick(List<ContentBean> items, int position) {
                // Plays the adapter's item list starting at the tapped position, under the label
                // "Favorite Songs".
                playList(items, position, "Favorite Songs");
            }
        });
        playlistsAdapter.setListener(new ContentAdapter.ContentItemListener() {
            @Override
            public void onItemClick(ContentBean item) {
                // The tapped playlist is handed to the detail fragment before it is added to the
                // shared fragment container.
                FragFavoritePlaylistDetails details = new FragFavoritePlaylistDetails();
                details.setContentBean(item);
                PageNavigator.addFragment(getActivity(), FavoriteIds.fragmentContainer, details, true);
            }

            @Override
            public void onGroupClick(List<ContentBean> items, int position) {

            }
        });
        stationAdapter.setListener(new ContentAdapter.ContentItemListener() {
            @Override
            public void onItemClick(ContentBean item) {
                onItemOpen(item);
            }

            @Override
            public void onGroupClick(List<ContentBean> items, int position) {
            }
        });
    }


    /**
     * "Playlists" opens the all-playlists page. Any other name opens the see-all page, with that
     * name passed as its list type. categoryName must be non-null, because equals is called on it.
     */
    private void openCategory(String categoryName) {
        if (categoryName.equals("Playlists")) {
            FragFavoriteAllPlayList details = new FragFavoriteAllPlayList();
            PageNavigator.addFragment(getActivity(), FavoriteIds.fragmentContainer, details, true);
        } else {
            FragFavoriteSeeAll details = new FragFavoriteSeeAll();
            details.setListType(categoryName);
            PageNavigator.addFragment(getActivity(), FavoriteIds.fragmentContainer, details, true);
        }

    }


    @Override
    public void update(Observable observable, Object data) {
        // The "refresh" string comes from FavoriteMenuObservable.notifyRefresh. It runs on the
        // thread that notifyObservers was called on and rebuilds every section.
        if (data instanceof String) {
            if (data.toString().equals("refresh")) {
                refreshSections();
            }
        }
        // A play-status event redraws the liked-songs, recently-played and station adapters on the
        // UI thread. The playlists adapter is not redrawn.
        if (data instanceof AlarmEvent) {
            AlarmEvent msgObj = (AlarmEvent) data;
            if (msgObj.getType().equals(MessageAlbumType.TYPE_UPDATE_PLAYSTATUS)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        likedSongsAdapter.notifyDataSetChanged();
                        recentlyPlayedAdapter.notifyDataSetChanged();
                        stationAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
