/*
 * Runs the Veltabex search page: one list shows a search-box row at index 0, then for each
 * category with results a header row, up to previewCount preview rows and an optional "see all"
 * row. Choosing an entry in the history popup calls search, which sends one query through
 * VeltabexApi. SearchResultCallback then rebuilds the rows with populateResults and redraws them
 * with refreshList. The albumsData, tracksData, artistsData and playlistsData fields must match
 * the rows built from them, because click handlers rebuild per-category indexes from these sizes.
 * Every view change is posted through handler.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.search;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ResourceUtils;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.utils.UiUtils;
import com.pulltorefresh.library.view.PTRListView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexPlaylistItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.search.SearchAlbumsData;
import com.galsaza.model.veltabex.search.SearchAlbumsItem;
import com.galsaza.model.veltabex.search.SearchArticlesData;
import com.galsaza.model.veltabex.search.SearchArticlesItem;
import com.galsaza.model.veltabex.search.SearchArtistsData;
import com.galsaza.model.veltabex.search.SearchArtistsItem;
import com.galsaza.model.veltabex.search.SearchBoxItem;
import com.galsaza.model.veltabex.search.SearchMainItem;
import com.galsaza.model.veltabex.search.SearchPlaylistsData;
import com.galsaza.model.veltabex.search.SearchPlaylistsItem;
import com.galsaza.model.veltabex.search.SearchTracksData;
import com.galsaza.model.veltabex.search.SearchTracksItem;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.dlg.SearchHistoryPopup;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import app.account.AccountManager;
import app.account.MusicSourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import veltabex.VeltabexManager;

import app.veltabex.adapter.SearchResultsAdapter;
import app.veltabex.VeltabexApi;
import app.veltabex.VeltabexSession;
import app.veltabex.VeltabexUrls;
import app.ui.nav.FragmentNavigator;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import ui.ViewUtils;
import core.AppContext;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

/**
 * Veltabex search page. One list holds a search-box row at index 0, followed by a preview section for
 * each category that has results. Click positions are turned back into per-category indexes by
 * counting the rows placed above them.
 */
public class FragVeltabexSearchMain extends FragVeltabexBase {

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment; all list and visibility updates, including those from
     * SearchResultCallback, are posted through it.
     */
    Handler handler = new Handler();

    /**
     * Used both as the result count passed to searchQuery and as the limit above which a section
     * gets a "see all" row, so the two always agree.
     */
    private static int previewCount = 3;
    private PTRListView listView = null;
    private Button backButton = null;
    private Button actionButton;
    private TextView titleText = null;
    private SearchHistoryPopup searchPopup;

    private TextView emptyText = null;
    private TextView noResultText = null;
    private RelativeLayout loadingLayout = null;
    /**
     * Set to true by search and cleared by SearchResultCallback; while it is true, further search
     * calls return at once, so only one request is in flight.
     */
    boolean isSearching = false;
    /**
     * Keyword of the last request sent; search compares against it to skip repeating the same
     * query, and it feeds the "no results" text, the "see all" pages and playback info.
     */
    private String searchKeyword = "";
    private SearchResultsAdapter adapter = null;
    private String noResultFormat = "";
    /**
     * Rows backing the adapter; each rebuild, in initView, populateResults and
     * SearchResultCallback.onError, starts it with searchBoxItem.
     */
    List<VeltabexBaseItem> items = new ArrayList<>();
    /**
     * These per-category results are kept next to items so a click position can be turned into an
     * index within one category; their list sizes and totals must match the rows that
     * populateResults added.
     */
    private SearchAlbumsData albumsData = new SearchAlbumsData();
    private SearchArtistsData artistsData = new SearchArtistsData();
    private SearchTracksData tracksData = new SearchTracksData();
    private SearchArticlesData articlesData = new SearchArticlesData();
    private SearchPlaylistsData playlistsData = new SearchPlaylistsData();
    /**
     * A single instance reused on every rebuild, so the searchText set in search stays visible in
     * the box row across result updates.
     */
    VeltabexBaseItem searchBoxItem = new SearchBoxItem();
    /**
     * The lambda checks the view itself in onBackClick, so only backButton acts on this listener.
     */
    View.OnClickListener clickListener = v -> onBackClick(v);

    public FragVeltabexSearchMain() {
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected String getSearchUrl() {
        // Builds the query for the current keyword and adds a track-type filter; playTrack stores
        // it in SourceItemBase.SearchUrl.
        return VeltabexUrls.buildSearchUrl(100,0, searchKeyword) + "&type=tracks";
    }

    @Override
    public void initUtils() {
        super.initUtils();
        // Runs after initView in onCreateView, so the two text views below are already looked up;
        // the null checks cover a call before that.
        ViewUtils.setupView(this.cview,true);
        if (emptyText != null)
            emptyText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.text_color));

        if (noResultText != null)
            noResultText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.text_color));
    }


    @Override
    public void initView() {
        // Must run before bindSlots, which uses backButton and adapter looked up or created here.
        listView = cview.findViewById(ResourceIds.search_list);
        backButton = cview.findViewById(ResourceIds.back_button);
        actionButton = cview.findViewById(ResourceIds.action_button);
        titleText = cview.findViewById(ResourceIds.title_text);
        emptyText = cview.findViewById(ResourceIds.empty_text);
        noResultText = cview.findViewById(ResourceIds.no_result_text);
        loadingLayout = cview.findViewById(ResourceIds.loading_layout);

        titleText.setText(DrawableTextUtils.getDisplayString("veltabex_Veltabex") + " " + DrawableTextUtils.getDisplayString("veltabex_Search"));

        // Wi-Fi state is read only once, when the view is first built, so the hint text does not
        // change if the connection changes later.
        WifiManager wifiManager = (WifiManager) ZentaliaApplication.instance.getSystemService("wifi");
        if (wifiManager.isWifiEnabled()) {
            emptyText.setText(DrawableTextUtils.getDisplayString("veltabex_Search_the_entire_Veltabex_catalogue_for_albums__tracks__artists_and_playlists_"));
            // setCompoundDrawables draws a drawable within its own bounds, so setBounds is needed
            // or the tinted icon would not appear above the text.
            Drawable  assetsDrawable = DrawableTextUtils.tintDrawableCopy(ResourceUtils.getDrawable(DrawableIds.search_hint_icon), AppContext.AppContextHolder.getColor(StringIds.icon_tint_color));
            assetsDrawable.setBounds(0, 0, assetsDrawable.getMinimumWidth(), assetsDrawable.getMinimumHeight());
            emptyText.setCompoundDrawables(null, assetsDrawable, null, null);
        } else {
            emptyText.setText(DrawableTextUtils.getDisplayString("veltabex_Search_isn_t_available_the_phone_isn_t_connect_to_the_Internet"));
            Drawable assetsDrawable = DrawableTextUtils.tintDrawableCopy(ResourceUtils.getDrawable(DrawableIds.no_network_icon), AppContext.AppContextHolder.getColor(StringIds.icon_tint_color));
            assetsDrawable.setBounds(0, 0, assetsDrawable.getMinimumWidth(), assetsDrawable.getMinimumHeight());
            emptyText.setCompoundDrawables(null, assetsDrawable, null, null);
        }
        // A format string; refreshList and search fill it with String.format and the keyword.
        noResultFormat = DrawableTextUtils.getDisplayString("veltabex_No_matching_results_for_______");
        noResultText.setVisibility(View.GONE);

        // local_type 0 marks the search-box row; the click handlers ignore 0 for result classes.
        VeltabexBaseItem item = searchBoxItem;
        ((SearchBoxItem) item).local_type = 0;
        items.add(item);

        initPageView(cview);

        // INVISIBLE rather than GONE, so the button keeps its space in the title bar.
        actionButton.setVisibility(View.INVISIBLE);

        // The adapter shares the items list by reference; later rebuilds call setItems again and
        // notifyDataSetChanged.
        adapter = new SearchResultsAdapter(getActivity(), this);
        adapter.setItems(items);
        listView.setAdapter(adapter);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The history popup is created here, which runs before onCreateView, because bindSlots
     * registers its item listener and would fail on a null popup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The popup is keyed "veltabex_search", so its history stays separate from other sources.
        searchPopup = new SearchHistoryPopup(getActivity(), "veltabex_search");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once; on a later call the cached cview is returned
        // as is, so the list, keyword and results survive a return to this fragment.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.frag_veltabex_search_main, container, false);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing the popup on pause keeps it from staying attached to a page that is no longer
        // in front.
        if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.dismiss();
        }
    }

    @Override
    public void bindSlots() {
        // Wires three sources of input: the back button, list clicks and "add" taps on rows, and
        // picks in the history popup.
        backButton.setOnClickListener(clickListener);

        // local_type: 1 = section header, 2 = "see all" row, -1 = result entry
        adapter.setItemClickListener(position -> {
            // The row is chosen by its class first, then by local_type, because each category has
            // its own item class.
            VeltabexBaseItem item = items.get(position);
            if (item instanceof SearchAlbumsItem) {
                SearchAlbumsItem searchItem = (SearchAlbumsItem)item;
                switch (searchItem.local_type) {
                    case 2: {
                        FragSeeAllAlbums seeAll = new FragSeeAllAlbums();
                        seeAll.setKeyword(searchKeyword);
                        FragmentNavigator.replaceFragment(this, seeAll, true);
                        break;
                    }
                    case 1:
                    case 0:
                        break;
                    case -1 : {
                        // An album result is opened from the clicked row itself, so no index math
                        // is needed; it is converted to a release item with itemType set to 2
                        // before the detail page gets it.
                        VeltabexNewReleasesItem releaseItem = searchItem.coverReleaseItem(searchItem);
                        releaseItem.itemType = 2;
                        FragVeltabexDetail veltabexDetail = new FragVeltabexDetail();
                        veltabexDetail.setCurrentItem(releaseItem);
                        FragmentNavigator.replaceFragment(this, veltabexDetail, true);
                        break;
                    }
                }

            } else if (item instanceof SearchTracksItem) {
                SearchTracksItem searchItem = (SearchTracksItem)item;
                switch (searchItem.local_type) {
                    case 2:
                        // The "see all" pages get only the keyword and load the full list
                        // themselves.
                        FragSeeAllTracks fragSeeAllTracks = new FragSeeAllTracks();
                        fragSeeAllTracks.setKeyword(searchKeyword);
                        FragmentNavigator.replaceFragment(this, fragSeeAllTracks, true);
                    case 1:
                    case 0: {
                    }
                    break;
                    case -1: {
                        // Rows above the tracks section: search box and the albums section
                        int albumsSize = 1;
                        if (albumsData.mAlbumItemsList != null && albumsData.mAlbumItemsList.size() > 0) {
                            if (albumsData.total <= previewCount) {
                                albumsSize = albumsData.mAlbumItemsList.size() + 2;
                            } else {
                                albumsSize = albumsData.mAlbumItemsList.size() + 3;
                            }
                        }

                        // Example: 3 albums with total 3 gives albumsSize 5 (box, header, 3 rows);
                        // the tracks header sits at 5 and the first track at 6, so 6 - 5 - 1 = 0.
                        // With no albums, albumsSize stays 1 and the first track at 2 maps to 0.
                        mSelectSongOptionIndex = position - albumsSize - 1;
                        // The index points into tracksData.mTracksItemList; playTrack checks it
                        // against the list size.
                        playTrack(mSelectSongOptionIndex, searchItem.title);
                        break;
                    }
                }

            } else if (item instanceof SearchArtistsItem) {
                SearchArtistsItem searchItem = (SearchArtistsItem)item;
                switch (searchItem.local_type) {
                    case 2:
                        FragSeeAllArtists fragSeeAllArtists = new FragSeeAllArtists();
                        fragSeeAllArtists.setKeyword(searchKeyword);
                        FragmentNavigator.replaceFragment(this, fragSeeAllArtists, true);

                    case 1:
                    case 0: {
                    }
                    break;
                    case -1: {
                        // Artist rows come after the box, the albums section and the tracks
                        // section; the tracks section counts its header plus one more row for "see
                        // all" when its total exceeds previewCount.
                        int albumsSize = 1;
                        if (albumsData.mAlbumItemsList != null && albumsData.mAlbumItemsList.size() > 0) {
                            if (albumsData.total <= previewCount) {
                                albumsSize = albumsData.mAlbumItemsList.size() + 2;
                            } else {
                                albumsSize = albumsData.mAlbumItemsList.size() + 3;
                            }
                        }

                        int tracksSize = 0;
                        if (tracksData.mTracksItemList != null && tracksData.mTracksItemList.size() > 0) {
                            if (tracksData.total <= previewCount) {
                                tracksSize = tracksData.mTracksItemList.size() + 1;
                            } else {
                                tracksSize = tracksData.mTracksItemList.size() + 2;
                            }
                        }

                        // Example: no albums (albumsSize 1), 3 tracks with total 10 (tracksSize
                        // 5), so the artists header is at 6 and the first artist at 7, giving 7 -
                        // 1 - 5 - 1 = 0.
                        mSelectSongOptionIndex = position - albumsSize - tracksSize - 1;
                        // A negative result is clamped to the first artist rather than passed to
                        // get.
                        if (mSelectSongOptionIndex < 0) {
                            mSelectSongOptionIndex = 0;
                        }

                        // A computed index past the artist preview list does nothing instead of
                        // throwing.
                        if (artistsData.mArtistsItemList.size() > mSelectSongOptionIndex) {
                            SearchArtistsItem artistsItem =  this.artistsData.mArtistsItemList.get(mSelectSongOptionIndex);
                            VeltabexNewReleasesItem releaseItem = artistsItem.coverReleaseItem(artistsItem);
                            releaseItem.artist_name = artistsItem.name;
                            FragVeltabexDetail veltabexDetail = new FragVeltabexDetail();
                            veltabexDetail.setArtistMode(true);
                            veltabexDetail.setCurrentItem(releaseItem);
                            FragmentNavigator.replaceFragment(this, veltabexDetail, true);
                        }
                        break;
                    }
                }

            } else if (item instanceof SearchPlaylistsItem) {
                SearchPlaylistsItem searchItem = (SearchPlaylistsItem)item;
                switch (searchItem.local_type) {
                    case 1: {
                        break;
                    }
                    case 0: {
                        break;
                    }
                    case 2: {
                        FragSeeAllPlaylists fragSeeAllPlaylists = new FragSeeAllPlaylists();
                        fragSeeAllPlaylists.setKeyword(searchKeyword);
                        FragmentNavigator.replaceFragment(this, fragSeeAllPlaylists, true);
                        break;
                    }
                    case -1: {
                        // Playlist rows follow every section counted below, each as its header,
                        // its rows and a "see all" row when its total exceeds previewCount.
                        int albumsSize = 1;
                        if (albumsData.mAlbumItemsList != null && albumsData.mAlbumItemsList.size() > 0) {
                            if (albumsData.total <= previewCount) {
                                albumsSize = albumsData.mAlbumItemsList.size() + 2;
                            } else {
                                albumsSize = albumsData.mAlbumItemsList.size() + 3;
                            }
                        }

                        int tracksSize = 0;
                        if (tracksData.mTracksItemList != null && tracksData.mTracksItemList.size() > 0) {
                            if (tracksData.total <= previewCount) {
                                tracksSize = tracksData.mTracksItemList.size() + 1;
                            } else {
                                tracksSize = tracksData.mTracksItemList.size() + 2;
                            }
                        }


                        int artistsSize = 0;
                        if (artistsData.mArtistsItemList != null && artistsData.mArtistsItemList.size() > 0) {
                            if (artistsData.total <= previewCount) {
                                artistsSize = artistsData.mArtistsItemList.size() + 1;
                            } else {
                                artistsSize = artistsData.mArtistsItemList.size() + 2;
                            }
                        }

                        int articlesSize = 0;
                        if (articlesData != null && articlesData.mArticlesItemList != null && articlesData.mArticlesItemList.size() > 0) {
                            if (articlesData.total <= previewCount) {
                                articlesSize = articlesData.mArticlesItemList.size() + 1;
                            } else {
                                articlesSize = articlesData.mArticlesItemList.size() + 2;
                            }
                        }

                        // Example: 2 albums with total 2 (albumsSize 4), no tracks, artists or
                        // article rows, so the playlists header is at 4 and the first playlist at
                        // 5, giving 5 - 4 - 1 = 0.
                        mSelectSongOptionIndex = position - albumsSize - tracksSize - artistsSize - articlesSize - 1;
                        if (mSelectSongOptionIndex < 0) {
                            mSelectSongOptionIndex = 0;
                        }

                        // An index past the playlist preview list does nothing.
                        if (playlistsData.mPlaylistsItemsList.size() > mSelectSongOptionIndex) {
                            SearchPlaylistsItem playlistsItem =  playlistsData.mPlaylistsItemsList.get(mSelectSongOptionIndex);
                            VeltabexPlaylistItem coverItem = playlistsItem.covert(playlistsItem);
                            FragVeltabexDetail veltabexDetail = new FragVeltabexDetail();
                            veltabexDetail.setCurrentItem(coverItem);
                            FragmentNavigator.replaceFragment(this, veltabexDetail, true);
                        }

                        break;
                    }
                }

            } else if (item instanceof SearchBoxItem) {
                // Tapping the search box opens the history popup anchored to the page's root view;
                // picking from it is what starts a search.
                searchPopup.showAt(cview);
            }
        });

        adapter.setAddListener(position -> {
            // Taps that follow the previous one too soon, as judged by UiUtils.isFastClick(1000),
            // are dropped so one action is not started twice.
            if (UiUtils.isFastClick(1000)) {
                return;
            }

            // The same albums-section count as the track click, so the position maps into the
            // track preview list.
            int albumsSize = 1;
            if (albumsData.mAlbumItemsList != null && albumsData.mAlbumItemsList.size() > 0) {
                if (albumsData.total <= previewCount) {
                    albumsSize = albumsData.mAlbumItemsList.size() + 2;
                } else {
                    albumsSize = albumsData.mAlbumItemsList.size() + 3;
                }
            }

            // The inherited doSongMoreInfo reads mSelectSongOptionIndex, so it must be set before
            // the call.
            mSelectSongOptionIndex = position - albumsSize - 1;
            doSongMoreInfo();
        });

        searchPopup.setItemListener(item -> {
           // Only the view changes are posted; search itself runs on the calling thread and posts
           // its own UI work.
           handler.post(() -> {
               noResultText.setVisibility(View.GONE);
               emptyText.setVisibility(View.GONE);
               loadingLayout.setVisibility(View.VISIBLE);
           });

           search(item.searchKey);
        });
    }

    private void onBackClick(View view) {
        if (backButton == view) {
            // Leaves the page by popping the fragment back stack.
            FragmentNavigator.popBackStack(this);
        }
    }

    private void playTrack(int index, String name) {
        // Collects the source details for the chosen track, then either sets an alarm or starts
        // playback by one of two routes.
        SourceItemBase itemSendinfo = new SourceItemBase();
        itemSendinfo.Source = "Veltabex";
        itemSendinfo.Name = searchKeyword;
        itemSendinfo.Quality = VeltabexSession.getInstance().getStreamingQuality() + "";
        itemSendinfo.requestQuality = VeltabexManager.INSTANCE.getQualityCode();
        itemSendinfo.SearchUrl = getSearchUrl();

        SearchTracksItem tracksItem = null;
        LPPlayItem playItem = null;
        // If index is outside the preview list, PicUrl stays unset and playItem stays null, which
        // sends playback to the queue route below.
        if (tracksData != null && tracksData.mTracksItemList != null && tracksData.mTracksItemList.size() > 0 && tracksData.mTracksItemList.size() > index) {
            tracksItem = tracksData.mTracksItemList.get(index);
            if (tracksItem != null) {
                itemSendinfo.PicUrl = tracksItem.album_image_large;
                playItem = tracksItem.covert2PlayItem();
            }
        }

        // Used only as the item name in alarm mode, where it joins keyword and track title with a
        // hyphen.
        String contentName = searchKeyword + "-" + name;

        // isLogin is 1 only when user info exists and its msg equals "Auto_Define"; a missing user
        // or any other msg gives 0.
        if (VeltabexSession.getInstance().getUserInfo() != null) {
            itemSendinfo.userID = VeltabexSession.getInstance().getUserInfo().username;
            if (VeltabexSession.getInstance().getUserInfo().msg != null && VeltabexSession.getInstance().getUserInfo().msg.equals("Auto_Define")) {
                itemSendinfo.isLogin = 1;
            } else {
                itemSendinfo.isLogin = 0;
            }
        } else {
            itemSendinfo.isLogin = 0;
        }
        itemSendinfo.sourceVersion = "1.0";
        // LastPlayIndex is one-based: preview index 0 is sent as "1".
        itemSendinfo.LastPlayIndex = String.valueOf(index + 1);

        // In alarm mode the track is handed to setAlarm and nothing plays.
        if (bAlarmMode) {
            itemSendinfo.Name = contentName;
            setAlarm(itemSendinfo);
            return;
        }

        // The direct playList route needs account version support for "1.2" and a converted play
        // item; otherwise the queue route is used.
        if (AccountManager.INSTANCE.isVersionSupported("1.2") && playItem != null) {
            VeltabexManager manager = VeltabexManager.INSTANCE;
            MusicSourceManager.getInstance().playList(getActivity(), manager.createSearchMusicList(playItem), playItem.getTrackId());
        } else {
            // One new AlbumInfo per track in the preview list, so the list passed to playAlbumList
            // has as many entries as there are tracks and index lines up with it.
            List<AlbumInfo> listAlbums = new ArrayList<>();
            for (int i = 0; i < tracksData.mTracksItemList.size(); i ++) {
                AlbumInfo album = new AlbumInfo();
                listAlbums.add(album);
            }

            QueueActions.playAlbumList(itemSendinfo, listAlbums, index);

            // Shows the base class's waiting indicator after the queue request is sent.
            withWaiting3sShowing();
        }
    }

    final void refreshList() {
        // Safe to call from any thread: the visibility and adapter updates run on handler's
        // thread, and nothing happens before initView has built the adapter.
        if (handler != null && adapter != null) {
            handler.post(() -> {
                // The "no results" text shows when the list is empty or holds only the search box.
                // Example: after a search with no matches items is [box], so the text reads the
                // format filled with the keyword; after a hit, items has more than one row and the
                // text is hidden.
                if (items != null && items.size() > 0) {
                    if (items.size() == 1) {
                        if (items.get(0) instanceof SearchBoxItem) {
                            noResultText.setText(String.format(noResultFormat, searchKeyword));
                            noResultText.setVisibility(View.VISIBLE);
                        } else {
                            noResultText.setVisibility(View.GONE);
                        }
                    } else {
                        noResultText.setVisibility(View.GONE);
                    }
                } else {
                    noResultText.setText(String.format(noResultFormat, searchKeyword));
                    noResultText.setVisibility(View.VISIBLE);
                }

                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            });
        }
    }

    private void search(String keyword) {
        // A tap while a request is in flight is dropped, not queued.
        if (isSearching) {
            return;
        }

        if (handler == null) {
            return;
        }

        // An empty keyword sends no request. It only hides the loading view and sets the "no
        // results" text from the current rows.
        if (StringUtils.isEmpty(keyword)) {
            handler.post(() -> {
                if (items != null && items.size() > 0) {
                    noResultText.setVisibility(View.GONE);
                } else {
                    noResultText.setVisibility(View.VISIBLE);
                    noResultText.setText(String.format(noResultFormat, keyword));
                }
                loadingLayout.setVisibility(View.GONE);
            });

            return;
        }

        // Repeating the current keyword sends no request; it hides the loading view and redraws
        // the existing rows.
        if (keyword.equals(searchKeyword)) {
            handler.post(() -> loadingLayout.setVisibility(View.GONE));
            refreshList();
            return;
        }

        // Old results are cleared from the adapter at once, without touching items, so stale rows
        // do not show while waiting.
        handler.post(() -> {
            if (adapter == null) {
                return;
            }

            adapter.setItems(null);
            adapter.notifyDataSetChanged();
        });

        // searchKeyword changes only after the empty and repeat checks, so a dropped call leaves
        // it as it was.
        isSearching = true;

        // The search-box row shows the new keyword on the next redraw, since the same item is
        // reused in every rebuild.
        searchKeyword = keyword;
        ((SearchBoxItem) searchBoxItem).searchText = searchKeyword;
        String wait = DrawableTextUtils.getDisplayString("veltabex_Please_wait");
        // The dialog is closed by SearchResultCallback on both success and error.
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, wait);

        DeviceItem device;
        if (bAlarmMode) {
            device = ZentaliaApplication.instance.selectedDevice;
        } else {
            device = ZentaliaApplication.instance.currentDevice;
        }

        // Requests previewCount results starting at offset 0; the response goes to searchCallback,
        // which writes back into this fragment.
        VeltabexApi.searchQuery(0, previewCount, searchKeyword, searchCallback);
    }

    /**
     * One callback instance is reused for every request; it holds this fragment and updates its
     * fields directly.
     */
    VeltabexApi.ItemsCallback searchCallback = new SearchResultCallback(this);

    final void populateResults(List<VeltabexBaseItem> results) {

        // Rows are rebuilt from scratch on every result, so the order is fixed: box, albums,
        // tracks, artists, playlists.
        items.clear();

        VeltabexBaseItem searchItem = searchBoxItem;

        items.add(searchItem);

        // Expects the first result to be a SearchMainItem holding every category; if bExistData is
        // false only the box row remains.
        SearchMainItem mainItem = (SearchMainItem)results.get(0);
        if (mainItem.bExistData) {
            if (mainItem.bExistAlbums) {
                SearchAlbumsItem veltabexBaseItem = new SearchAlbumsItem();
                // Each section is built the same way: a header row with local_type 1, the preview
                // rows, then a local_type 2 "see all" row only when total exceeds previewCount.
                // Example: total 12 with 3 rows gives 5 rows for the section.
                veltabexBaseItem.local_type = 1;
                veltabexBaseItem.title = DrawableTextUtils.getDisplayString("veltabex_Albums");
                items.add(veltabexBaseItem);

                if (albumsData == null) {
                    albumsData = new SearchAlbumsData();
                }
                // The stored data is replaced with the response's, so click index math uses the
                // same lists and totals the rows came from.
                albumsData = mainItem.albumsData;
                items.addAll(albumsData.mAlbumItemsList);

                if (albumsData.total > previewCount) {
                    SearchAlbumsItem album = new SearchAlbumsItem();
                    album.local_type = 2;
                    album.title = DrawableTextUtils.getDisplayString("veltabex_See_all_albums");

                    items.add(album);
                }
            } else {
                // A missing category is reset to empty data, so the index math counts zero rows
                // for it and does not use the previous search's results.
                albumsData = new SearchAlbumsData();
            }

            if (mainItem.bExistTracks) {
                SearchTracksItem tracksItem  = new SearchTracksItem();
                tracksItem.local_type = 1;
                tracksItem.title = DrawableTextUtils.getDisplayString("veltabex_Tracks");
                items.add(tracksItem);

                if (tracksData == null) {
                    tracksData = new SearchTracksData();
                }
                tracksData = mainItem.tracksData;
                // The track preview list is also shared through the inherited songList field.
                songList = tracksData.mTracksItemList;
                items.addAll(tracksData.mTracksItemList);

                if (tracksData.total > previewCount) {
                    SearchTracksItem tracksItem2 = new SearchTracksItem();
                    tracksItem2.local_type = 2;
                    tracksItem2.title = DrawableTextUtils.getDisplayString("veltabex_See_all_tracks");
                    items.add(tracksItem2);
                }
            } else {
                tracksData = new SearchTracksData();
            }

            if (mainItem.bExistArtists) {
                SearchArtistsItem artistsItem  = new SearchArtistsItem();
                artistsItem.local_type = 1;
                artistsItem.title = DrawableTextUtils.getDisplayString("veltabex_Artists");
                items.add(artistsItem);

                if (artistsData == null) {
                    artistsData = new SearchArtistsData();
                }

                artistsData = mainItem.artistsData;

                items.addAll(artistsData.mArtistsItemList);

                if (artistsData.total > previewCount) {
                    SearchArtistsItem lastArtist  = new SearchArtistsItem();
                    lastArtist.local_type = 2;
                    lastArtist.title = DrawableTextUtils.getDisplayString("veltabex_See_all_artists");
                    items.add(lastArtist);
                }
            } else {
                artistsData = new SearchArtistsData();
            }

            // Playlists come last, so their click index depends on the size of every section
            // before them.
            if (mainItem.bExistPlaylists) {
                SearchPlaylistsItem playlistsItem = new SearchPlaylistsItem();
                playlistsItem.local_type = 1;
                playlistsItem.title = DrawableTextUtils.getDisplayString("veltabex_Playlists");
                items.add(playlistsItem);

                if (playlistsData == null) {
                    playlistsData = new SearchPlaylistsData();
                }

                playlistsData = mainItem.playlistsData;

                items.addAll(playlistsData.mPlaylistsItemsList);

                if (playlistsData.total > previewCount) {
                    SearchPlaylistsItem lastPlaylistsItem  = new SearchPlaylistsItem();
                    lastPlaylistsItem.local_type = 2;
                    lastPlaylistsItem.title = DrawableTextUtils.getDisplayString("veltabex_See_all_playlists");
                    items.add(lastPlaylistsItem);
                }
            }

        }
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // When a hide-fragment menu message arrives, the list is redrawn on handler's thread;
        // other messages are left to the base class.
        if (arg instanceof MessageMenuObject && ((MessageMenuObject) arg).getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
            if (handler == null || adapter == null) {
                return;
            }

            handler.post(() -> {
                adapter.notifyDataSetChanged();
            });
        }
    }
}
