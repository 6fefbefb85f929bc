/*
 * Runs a search screen for four kinds of radio content: stations, artists, songs and podcasts,
 * selected by searchType 0 to 3 and shown through one SectionListAdapter whose display mode is
 * searchType plus one. A key chosen in the history popup goes to performSearch. If the last key
 * recorded for the current tab equals it, the kept results are redisplayed; otherwise JalsaLinApi
 * is asked for the first page, and the matching callback stores the results, records the key and
 * posts the adapter update through handler. Pulling up at the list end asks for the next page with
 * isMore set, and the callback appends it. Two radio groups, one found in the page layout and one
 * inflated as a list header, are kept checked alike. onCreateView runs initView, bindSlots and
 * initUtils once, in that order, because the listeners need the views found first.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.SearchHistoryItem;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;
import com.galsaza.view.dlg.SearchHistoryPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

import app.adapter2.BaseListAdapter;
import app.adapter2.SectionListAdapter;
import app.cache.MusicDirectoryCache;
import app.config2.ThemeColors;
import app.iheart.items.EpisodeInfo;
import app.iheart.items.SearchArtistItem;
import app.iheart.items.SearchPodcastItem;
import app.iheart.items.SearchSongItem;
import app.iheart.items.SearchStationItem;
import app.jalsalin.JalsaLinSession;
import app.login.PlayListBuilder;
import app.parser.ApiEndpoints;
import app.parser.JalsaLinApi;
import res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.ui.nav.FragmentNavigator;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;

/**
 * Fields used here but not declared, such as listView, cview, handler, itemInfo, bAlarmMode,
 * resources and selectedUUID, are inherited from JalsaLinBase or its ancestors, and this class
 * assigns some of them in initView.
 */
public class JalsaLinSearch extends JalsaLinBase {

    /**
     * Count passed to every JalsaLinApi search call. The argument before it is the number of
     * results already held: 0 for a fresh search, or for example 50 when paging after one full
     * page.
     */
    private final int pageSize = 50;
    /**
     * Found in the layout but disabled and made invisible in initView, so it takes no taps on this
     * screen.
     */
    private Button presetButton = null;
    private TextView hintView;
    /**
     * One adapter serves all four tabs. performSearch and the callbacks switch it with
     * setDisplayMode 1 to 4 and hand it the list for that tab.
     */
    SectionListAdapter adapter = null;
    /**
     * Results per tab, kept across tab switches so that returning to a tab with the same key
     * redisplays them without a request. A fresh search with no results sets the list to null.
     */
    List<SearchStationItem> stationResults;
    List<SearchArtistItem> artistResults;
    List<SearchSongItem> songResults;
    List<SearchPodcastItem> podcastResults;

    View topBar;
    private Button backButton;
    private TextView titleView;
    /**
     * Tab group found in the page layout. Its buttons share ids with those in headerTabs, so one
     * set of id checks serves both listeners.
     */
    private RadioGroup topTabs;

    /**
     * Inflated list header showing the current key; a tap opens the history popup anchored to it.
     */
    private View searchHeader;
    /**
     * Second list header, holding headerTabs. It is INVISIBLE until the first search and while the
     * sticky row is shown.
     */
    private View tabsHeader;
    private RadioGroup headerTabs;
    private TextView searchText;
    private SearchHistoryPopup searchPopup;
    private View stickyView;

    /**
     * 0 stations, 1 artists, 2 songs, 3 podcasts. Any other value makes performSearch close the
     * loading dialog and request nothing.
     */
    private int searchType = 0;
    /**
     * Refreshed in onResume from the session by selectedUUID and passed to every search request.
     * While it is null, pull-up returns at once.
     */
    NIHeartRadioGetUserInfoItem userInfo;
    /**
     * Key of the current search, written by performSearch. Tab changes search it again.
     */
    private String searchQuery = "";
    /**
     * Key of the last kept result for each tab. The matching callback sets it only on success on
     * that tab. When it equals the requested key, performSearch shows the stored list instead of
     * asking again.
     */
    private String lastStationQuery = "";
    private String lastArtistQuery = "";
    private String lastSongQuery = "";
    private String lastPodcastQuery = "";
    /**
     * Set by the first performSearch. Until then, scrolling back to the top leaves the tab header
     * hidden.
     */
    private boolean searchActive = false;

    /**
     * Wires every listener. It relies on the views, adapter and popup that initView creates, which
     * is why onCreateView calls it second.
     */
    @Override
    public void bindSlots() {
        backButton.setOnClickListener(v -> {
            FragmentNavigator.popBackStack(this);
        });
        if (searchHeader != null) {
            searchHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchPopup.showAt(v);
                }
            });
        }
        // A history pick equal to the current key is ignored. Any other key clears the four
        // recorded keys first, so no tab shows results kept for an older search that happened to
        // use the same key.
        searchPopup.setItemListener(new SearchHistoryPopup.ItemSelectListener() {
            @Override
            public void onItemSelected(SearchHistoryItem item) {
                if (searchQuery.equals(item.searchKey)) {
                    return;
                }
                lastStationQuery = "";
                lastArtistQuery = "";
                lastSongQuery = "";
                lastPodcastQuery = "";
                performSearch(item.searchKey);
            }
        });
        // Swaps the in-list tab header for the floating stickyView by scroll position; scroll
        // state changes need no handling.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 头部滚出后显示悬浮的标签栏，否则隐藏
                if (firstVisibleItem >= 2) {
                    stickyView.setVisibility(View.VISIBLE);
                    if (tabsHeader!=null) {
                        // INVISIBLE rather than GONE keeps the header's height, so the list rows
                        // do not shift while the floating copy is shown.
                        tabsHeader.setVisibility(View.INVISIBLE);
                    }
                } else {
                    stickyView.setVisibility(View.GONE);
                    // Before any search the tab header stays hidden even at the top, matching its
                    // state from initView.
                    if (searchActive) {
                        if (tabsHeader!=null) {
                            tabsHeader.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Only pull-up is handled. It loads the next page for the current tab, using the count
        // held as the offset and isMore true so the callback appends. Example: 50 stations held
        // gives searchStations(userInfo, searchQuery, 50, 50, true, ...).
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                if (userInfo == null) {
                    return;
                }
                if (searchType == 0) {
                    // Paging needs a first page. With no stored stations, the branch is skipped
                    // and completeRefresh ends the pull.
                    if (!(stationResults == null || stationResults.size() == 0)) {
                        int numResults = stationResults.size();
                        showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                                "jalsalin_Searching") + "'" + searchQuery + "'", true, 15000);
                        // Callbacks are created on first use and shared with performSearch, so
                        // fresh and paging results for a tab go through the same handler.
                        if (stationCallback == null) {
                            stationCallback = new StationSearchCallback();
                        }
                        JalsaLinApi.searchStations(userInfo, searchQuery, numResults,
                                pageSize, true, stationCallback);
                        return;
                    }
                } else if (searchType == 1) {
                    if (!(artistResults == null || artistResults.size() == 0)) {
                        int numResults = artistResults.size();
                        showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                                "jalsalin_Searching") + "'" + searchQuery + "'", true, 15000);
                        if (artistCallback == null) {
                            artistCallback = new ArtistSearchCallback();
                        }
                        JalsaLinApi.searchArtists(userInfo, searchQuery, numResults,
                                pageSize, true, artistCallback);
                        return;
                    }
                } else if (searchType == 2) {
                    if (!(songResults == null || songResults.size() == 0)) {
                        int numResults = songResults.size();
                        showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                                "jalsalin_Searching") + "'" + searchQuery + "'", true, 15000);
                        if (songCallback == null) {
                            songCallback = new SongSearchCallback();
                        }
                        JalsaLinApi.searchSongs(userInfo, searchQuery, numResults,
                                pageSize, true, songCallback);
                            return;
                    }
                } else if (searchType == 3) {
                    if (!(podcastResults == null || podcastResults.size() == 0)) {
                        int numResults = podcastResults.size();
                        showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                                "jalsalin_Searching") + "'" + searchQuery + "'", true, 15000);
                        if (podcastCallback == null) {
                            podcastCallback = new PodcastSearchCallback();
                        }
                                JalsaLinApi.searchPodcasts(userInfo, searchQuery, numResults,
                                pageSize, true, podcastCallback);
                        return;
                    }
                }
                // Reached when the current tab has nothing to page from. The pull still has to be
                // completed, or the list stays in its refreshing state.
                completeRefresh();
            }

            // No action on pull-down; onResume sets the list to pull from the end only.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }
        });
        // Child indexes 0 to 3 must follow the id order stations, artists, songs, podcasts,
        // because the mirror button is picked by index. Checking it runs headerTabs' listener with
        // the same id, so both rows end up on one tab. The current key is then searched again;
        // before any search both it and the recorded keys are "", so the stored path is taken and
        // the no-results label is shown without a request.
        topTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == ResourceIds.stationsTab) {
                    searchType = 0;
                    ((RadioButton) headerTabs.getChildAt(0)).setChecked(true);
                } else if (checkedId == ResourceIds.artistsTab) {
                    searchType = 1;
                    ((RadioButton) headerTabs.getChildAt(1)).setChecked(true);
                } else if (checkedId == ResourceIds.songsTab) {
                    searchType = 2;
                    ((RadioButton) headerTabs.getChildAt(2)).setChecked(true);
                } else if (checkedId == ResourceIds.podcastsTab) {
                    searchType = 3;
                    ((RadioButton) headerTabs.getChildAt(3)).setChecked(true);
                }
                performSearch(searchQuery);
            }
        });
        // Mirror of the topTabs listener: it sets searchType from the header group and checks the
        // same index in topTabs.
        headerTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == ResourceIds.stationsTab) {
                    searchType = 0;
                    ((RadioButton) topTabs.getChildAt(0)).setChecked(true);
                } else if (checkedId == ResourceIds.artistsTab) {
                    searchType = 1;
                    ((RadioButton) topTabs.getChildAt(1)).setChecked(true);
                } else if (checkedId == ResourceIds.songsTab) {
                    searchType = 2;
                    ((RadioButton) topTabs.getChildAt(2)).setChecked(true);
                } else if (checkedId == ResourceIds.podcastsTab) {
                    searchType = 3;
                    ((RadioButton) topTabs.getChildAt(3)).setChecked(true);
                }
                performSearch(searchQuery);
            }
        });
        // initView creates the adapter before this runs, so both listeners are normally set.
        if (adapter != null) {
            adapter.setRowClickListener(new BaseListAdapter.RowClickListener() {
                @Override
                public void onRowClick(int position, List items) {
                    handleRowClick(position, items);
                }
            });
            adapter.setActionListener(new BaseListAdapter.ActionClickListener() {
                @Override
                public void onActionClick(int position, List items) {
                    handleActionClick(position, items);
                }
            });
        }
    }

    /**
     * Colors the top bar and gives the back button a tinted arrow with pressed and normal colors.
     * If the button or the drawable is null, the button keeps its layout background.
     */
    @Override
    public void initUtils() {
        topBar.setBackgroundColor(ThemeColors.headerBackground);
        Drawable leftArrow = DrawableTextUtils.mutateCopy(resources.getDrawable(DrawableIds.backArrow));
        ColorStateList leftColorList = DrawableTextUtils.createPressedColorList(
                resources.getColor(ColorIds.backNormal),
                resources.getColor(ColorIds.backPressed));
        leftArrow = DrawableTextUtils.tintWithColorList(leftArrow, leftColorList);
        if (backButton != null && leftArrow != null) {
            backButton.setBackground(leftArrow);
        }
    }

    /**
     * Finds views and labels both tab groups, then builds two list headers and adds them before
     * setAdapter, which ListView required on older platform versions. searchHeader comes first and
     * tabsHeader second, so they occupy the list's leading positions in that order.
     */
    @Override
    public void initView() {
        topBar = cview.findViewById(ResourceIds.topBar);
        backButton = cview.findViewById(ResourceIds.backButton);
        titleView = cview.findViewById(ResourceIds.titleText);
        titleView.setTextColor(ThemeColors.titleColor);
        titleView.setText(DrawableTextUtils.getDisplayString(
                "jalsalin_JALSALIN_SEARCH"));
        presetButton = (Button)cview.findViewById(ResourceIds.presetButton);
        presetButton.setEnabled(false);
        presetButton.setVisibility(View.INVISIBLE);
        // The hint spans two localized strings joined by a line break. performSearch hides it for
        // good after the first search.
        hintView = cview.findViewById(ResourceIds.searchHint);
        hintView.setText(DrawableTextUtils.getDisplayString(
                "jalsalin_Search_for_stations__artists_") +
                "\r\n" + DrawableTextUtils.getDisplayString(
                "jalsalin_songs_or_podcasts"));
        listView = (PTRListView) cview.findViewById(ResourceIds.resultList);
        //设置悬浮标签栏初始不可见
        stickyView = cview.findViewById(ResourceIds.stickyTabs);
        stickyView.setVisibility(View.GONE);

        topTabs = cview.findViewById(ResourceIds.searchTabs);
        topTabs.setBackgroundResource(DrawableIds.tabGroupBackground);
        ((RadioButton)topTabs.getChildAt(0)).setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                "jalsalin_Stations"));
        ((RadioButton)topTabs.getChildAt(0)).setTextColor(ZentaliaApplication.instance.getResources().getColorStateList(ColorIds.tabTextColor));
        ((RadioButton)topTabs.getChildAt(0)).setBackgroundResource(DrawableIds.tabButtonBackground);
        ((RadioButton)topTabs.getChildAt(1)).setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                "jalsalin_Artists"));
        ((RadioButton)topTabs.getChildAt(1)).setTextColor(ZentaliaApplication.instance.getResources().getColorStateList(ColorIds.tabTextColor));
        ((RadioButton)topTabs.getChildAt(1)).setBackgroundResource(DrawableIds.tabButtonBackground);
        ((RadioButton)topTabs.getChildAt(2)).setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                "jalsalin_Songs"));
        ((RadioButton)topTabs.getChildAt(2)).setTextColor(ZentaliaApplication.instance.getResources().getColorStateList(ColorIds.tabTextColor));
        ((RadioButton)topTabs.getChildAt(2)).setBackgroundResource(DrawableIds.tabButtonBackground);
        ((RadioButton)topTabs.getChildAt(3)).setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                "jalsalin_Podcasts"));
        ((RadioButton)topTabs.getChildAt(3)).setTextColor(ZentaliaApplication.instance.getResources().getColorStateList(ColorIds.tabTextColor));
        ((RadioButton)topTabs.getChildAt(3)).setBackgroundResource(DrawableIds.tabButtonBackground);

        // Inflated with no parent because the list, not a layout, becomes its parent through
        // addHeaderView.
        searchHeader = LayoutInflater.from(ZentaliaApplication.instance).inflate(ResourceIdsMain.searchHeader, null);
        searchText = searchHeader.findViewById(ResourceIds.searchText);
        searchText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                "jalsalin_Create_Artist_Radio_or_Search_for_Station"));
        searchHeader.setBackgroundColor(ThemeColors.headerBackground);
        listView.getRefreshableView().addHeaderView(searchHeader);
        tabsHeader = LayoutInflater.from(ZentaliaApplication.instance).inflate(ResourceIdsMain.searchTabsHeader, null);
        // Found by the same id as topTabs, but inside the inflated header, so this is a separate
        // group with buttons of the same ids.
        headerTabs = tabsHeader.findViewById(ResourceIds.searchTabs);
        ((RadioButton)headerTabs.getChildAt(0)).setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                "jalsalin_Stations"));
        ((RadioButton)headerTabs.getChildAt(0)).setTextColor(ZentaliaApplication.instance.getResources().getColorStateList(ColorIds.tabTextColor));
        ((RadioButton)headerTabs.getChildAt(0)).setBackgroundResource(DrawableIds.tabButtonBackground);
        ((RadioButton)headerTabs.getChildAt(1)).setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                "jalsalin_Artists"));
        ((RadioButton)headerTabs.getChildAt(1)).setTextColor(ZentaliaApplication.instance.getResources().getColorStateList(ColorIds.tabTextColor));
        ((RadioButton)headerTabs.getChildAt(1)).setBackgroundResource(DrawableIds.tabButtonBackground);
        ((RadioButton)headerTabs.getChildAt(2)).setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                "jalsalin_Songs"));
        ((RadioButton)headerTabs.getChildAt(2)).setTextColor(ZentaliaApplication.instance.getResources().getColorStateList(ColorIds.tabTextColor));
        ((RadioButton)headerTabs.getChildAt(2)).setBackgroundResource(DrawableIds.tabButtonBackground);
        ((RadioButton)headerTabs.getChildAt(3)).setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                "jalsalin_Podcasts"));
        ((RadioButton)headerTabs.getChildAt(3)).setTextColor(ZentaliaApplication.instance.getResources().getColorStateList(ColorIds.tabTextColor));
        ((RadioButton)headerTabs.getChildAt(3)).setBackgroundResource(DrawableIds.tabButtonBackground);
        if (tabsHeader != null) {
            tabsHeader.setVisibility(View.INVISIBLE);
        }
        listView.getRefreshableView().addHeaderView(tabsHeader);
        adapter = new SectionListAdapter(this);
        // In alarm mode the row buttons are hidden, since rows then save an alarm source instead
        // of opening actions.
        adapter.setHideButtons(bAlarmMode);
        listView.setAdapter(adapter);

        // The popup needs an activity from itemInfo, so it is built last, after the views it
        // serves.
        initSearchPopup();
    }

    /**
     * The view is built once and reused. Later calls, such as on return from the back stack, only
     * call showContentView and return the same cview with its results and listeners intact.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showContentView(true);
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.searchFragment, null);
            initView();
            bindSlots();
            initUtils();
            initPageView(cview);
        }
        return cview;
    }

    /**
     * Dismisses a visible history popup when the fragment pauses, so it does not stay open over
     * another screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume so the list allows only pull-from-end, the direction bindSlots
        // handles.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setJustScrolling(false);
        // Reloaded on each resume, so a session change made on another screen is used by the next
        // search.
        userInfo = JalsaLinSession.getInstance().getUserInfo(selectedUUID);
    }

    /**
     * On a fragment-hide menu message, the list is redrawn through handler, so the adapter is
     * touched from the handler's thread.
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data instanceof MessageMenuObject) {
            if (((MessageMenuObject) data).getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    private void initSearchPopup() {
        // The popup is created only when an activity is reachable through itemInfo, and its history
        // is stored under "jalsalin_search".
        if (itemInfo != null && itemInfo.getFragmentActivity() != null) {
            searchPopup = new SearchHistoryPopup(itemInfo.getFragmentActivity(), "jalsalin_search");
            searchPopup.setSearchHint(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Create_Artist_Radio_or_Search_for_Station"));
        }
    }

    /**
     * Decides what a row tap does by tab and mode. In alarm mode, stations, artists and songs are
     * saved to the alarm. Podcasts open a detail page. Otherwise a source item is built from the
     * row's name and a URI formatted with its trackId, added to recent play and queued.
     */
    private void handleRowClick(int position, List items) {
        Object tItem = items.get(position);
        String albumName = null, albumURI = null;
        // When not in alarm mode and the user's customRadio is "0", a tap on any tab other than
        // stations only shows the explicit-content notice and plays nothing.
        if (!bAlarmMode && userInfo != null && userInfo.customRadio.equals("0") && searchType != 0){
            showExplicitContentDialog();
        } else {
            if (searchType == 0) {
                // Taps on rows whose item does not match the current tab's type are ignored.
                if (!(tItem instanceof SearchStationItem)) {
                    return;
                }
                SearchStationItem item = (SearchStationItem) tItem;
                if (bAlarmMode) {
                    saveStationToAlarm(item);
                    return;
                }
                albumName = item.trackName;
                // The endpoint format for the tab takes the item's trackId; artists and songs
                // below use their own formats the same way.
                albumURI = String.format(ApiEndpoints.stationUrlFormat(), item.trackId);
                // An id that isStationPlaying reports stops here with the busy state cleared, and
                // nothing is queued.
                if (isStationPlaying(item.trackId)) {
                    showTimedLoading(false);
                    return;
                }
            } else if (searchType == 1) {
                if (!(tItem instanceof SearchArtistItem)) {
                    return;
                }
                SearchArtistItem item = (SearchArtistItem) tItem;
                if (bAlarmMode) {
                    saveArtistToAlarm(item);
                    return;
                }
                albumName = item.trackName;
                albumURI = String.format(ApiEndpoints.artistUrlFormat(), item.trackId);
                if (isStationPlaying(item.trackId)) {
                    showTimedLoading(false);
                    return;
                }
            } else if (searchType == 2) {
                if (!(tItem instanceof SearchSongItem)) {
                    return;
                }
                SearchSongItem item = (SearchSongItem) tItem;
                if (bAlarmMode) {
                    saveSongToAlarm(item);
                    return;
                }
                albumName = item.trackName;
                albumURI = String.format(ApiEndpoints.songUrlFormat(), item.trackId);
                if (isStationPlaying(item.trackId)) {
                    showTimedLoading(false);
                    return;
                }
            } else if (searchType == 3) {
                if (!(tItem instanceof SearchPodcastItem)) {
                    return;
                }
                SearchPodcastItem item = (SearchPodcastItem) tItem;
                // Podcasts are not played from here. Their id, title and image are copied into an
                // EpisodeInfo for the detail fragment, and this branch runs before any alarm-mode
                // check, so it applies in both modes.
                EpisodeInfo episode = new EpisodeInfo();
                episode.id = item.trackId;
                episode.title = item.trackName;
                episode.imageUrl = item.imageUrl;

                JalsaLinPodcastDetail fragment = new JalsaLinPodcastDetail();
                fragment.setPodcast(episode);
                fragment.setItemInfo(itemInfo);
                FragmentNavigator.replaceFragment(this, fragment, true);
                return;
            }
            // Describes what to play for the queue. The name and URI come from the branch above,
            // and the fields are fixed for this source.
            SourceItemBase albumItem = new SourceItemBase();
            albumItem.Name = albumName;
            albumItem.Source = "jalsaLin";
            albumItem.SearchUrl = albumURI;
            albumItem.isRadio = false;
            albumItem.Quality = "0";
            albumItem.hasMedia = false;
            // This local shadows the field and is read from getCurrentUserInfo, not from
            // selectedUUID. When its msg is "Auto_Define", the queue item is marked logged in with
            // the user's name.
            NIHeartRadioGetUserInfoItem userInfo = JalsaLinSession.getInstance().getCurrentUserInfo();
            if (userInfo != null && userInfo.msg != null && userInfo.msg.equals(
                    "Auto_Define")) {
                albumItem.isLogin = 1;
                albumItem.userID = userInfo.name;
            } else {
                albumItem.isLogin = 0;
            }
            // The tapped item is added to the "Recently played" directory before playback is
            // requested.
            MusicDirectoryCache.getInstance().addMusicToDirectory(
                    "Recently played", "favorite", PlayListBuilder.INSTANCE.buildJalsaLinList(tItem));
            // A single blank AlbumInfo at index 0 is passed, while albumItem carries the name and
            // URI of what to play.
            List<AlbumInfo> dumpList = Arrays.asList(new AlbumInfo[]{new AlbumInfo()});
            QueueActions.playAlbumList(albumItem, dumpList, 0);

            // Shows the timed busy state after queueing; the already-playing paths above clear it
            // instead.
            showTimedLoading(true);
        }
    }

    /**
     * Opens the options dialog for a row. Each item of the four search types is converted in list
     * order into the album list the base class keeps, and position marks the tapped entry.
     * Example: three songs and a tap on index 1 give three infos and position 1.
     */
    private void handleActionClick(int position, List items) {
        List<AlbumInfo> infos = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof SearchStationItem) {
                infos.add(JalsaLinAlbumInfo.convert((SearchStationItem) o));
            } else if (o instanceof SearchArtistItem) {
                infos.add(JalsaLinAlbumInfo.convert((SearchArtistItem) o));
            } else if (o instanceof SearchSongItem) {
                infos.add(JalsaLinAlbumInfo.convert((SearchSongItem) o));
            } else if (o instanceof SearchPodcastItem) {
                infos.add(JalsaLinAlbumInfo.convert((SearchPodcastItem) o));
            }
        }
        setAlbumInfos(infos, position);
        setWiiMFavorite(true);
        // The key for the tapped item decides which options are visible and which details are
        // fetched, before the preset option is hidden and the dialog shown.
        JalsaLinBase.ItemKey playInfo = toItemKey(items.get(position));
        updateOptionVisibility(playInfo);
        fetchAndShowOptions(playInfo);
        hidePresetOption();
        showDlg(cview);
    }

    /**
     * Ends the pull-to-refresh through handler, so the list is updated from the handler's thread.
     */
    private void completeRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * Starts or redisplays a search for the current tab. It first shows the loading dialog, marks
     * the search active, shows the key in the header and hides the hint. Example: "abc" on
     * stations asks for the first 50; its callback records "abc"; after a trip to artists,
     * returning to stations finds lastStationQuery equal to "abc" and shows the stored list with
     * no request.
     */
    private void performSearch(String query) {
        showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                "jalsalin_Searching") + "'" + query + "'", true, 15000);
        searchActive = true;
        searchText.setText(query);
        searchText.setTextColor(resources.getColor(ColorIds.searchTextColor));
        hintView.setVisibility(View.GONE);
        searchQuery = query;
        if (searchType == 0) {
            if (lastStationQuery.equals(query)) {
                // No request is made on this path, so the loading dialog opened above is closed at
                // once.
                ZentaliaApplication.instance.toggleLoadingDialog(
                        itemInfo.getFragmentActivity(), false, null);
                // Display mode is searchType plus one, here 1 for stations; the other tabs use 2,
                // 3 and 4.
                adapter.setDisplayMode(1);
                // A null or empty stored list means the kept search found nothing. The adapter is
                // emptied and the no-results label is shown with the key.
                if (stationResults == null || stationResults.size() == 0) {
                    adapter.setTypeOneItems(null);
                    setLabelVisibility(cview, true, String.format(
                            DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                                    "jalsalin_No_results_for______nCheck_your_spelling_or_try_another_Search"),
                            query));
                    return;
                }
                adapter.setTypeOneItems(stationResults);
                setLabelVisibility(cview, false, null);
                return;
            }
            if (stationCallback == null) {
                stationCallback = new StationSearchCallback();
            }
            // Fresh search: offset 0 and isMore false, so the callback replaces the stored list
            // instead of appending.
            JalsaLinApi.searchStations(userInfo, query, 0, pageSize,
                    false, stationCallback);
        } else if (searchType == 1) {
            if (lastArtistQuery.equals(query)) {
                ZentaliaApplication.instance.toggleLoadingDialog(
                        itemInfo.getFragmentActivity(), false, null);
                adapter.setDisplayMode(2);
                if (artistResults == null || artistResults.size() == 0) {
                    adapter.setTypeTwoItems(null);
                    setLabelVisibility(cview, true, String.format(
                            DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                                    "jalsalin_No_results_for______nCheck_your_spelling_or_try_another_Search"),
                            query));
                    return;
                }
                adapter.setTypeTwoItems(artistResults);
                setLabelVisibility(cview, false, null);
                return;
            }
            if (artistCallback == null) {
                artistCallback = new ArtistSearchCallback();
            }
            JalsaLinApi.searchArtists(userInfo, query, 0, pageSize,
                    false, artistCallback);
        } else if (searchType == 2) {
            if (lastSongQuery.equals(query)) {
                ZentaliaApplication.instance.toggleLoadingDialog(
                        itemInfo.getFragmentActivity(), false, null);
                adapter.setDisplayMode(3);
                if (songResults == null || songResults.size() == 0) {
                    adapter.setTypeThreeItems(null);
                    setLabelVisibility(cview, true, String.format(
                            DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                                    "jalsalin_No_results_for______nCheck_your_spelling_or_try_another_Search"),
                            query));
                    return;
                }
                adapter.setTypeThreeItems(songResults);
                setLabelVisibility(cview, false, null);
                return;
            }
            if (songCallback == null) {
                songCallback = new SongSearchCallback();
            }
            JalsaLinApi.searchSongs(userInfo, query, 0, pageSize,
                    false, songCallback);
        } else if (searchType == 3) {
            if (lastPodcastQuery.equals(query)) {
                ZentaliaApplication.instance.toggleLoadingDialog(
                        itemInfo.getFragmentActivity(), false, null);
                adapter.setDisplayMode(4);
                if (podcastResults == null || podcastResults.size() == 0) {
                    adapter.setTypeFourItems(null);
                    setLabelVisibility(cview, true, String.format(
                            DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                                    "jalsalin_No_results_for______nCheck_your_spelling_or_try_another_Search"),
                            query));
                    return;
                }
                adapter.setTypeFourItems(podcastResults);
                setLabelVisibility(cview, false, null);
                return;
            }
            if (podcastCallback == null) {
                podcastCallback = new PodcastSearchCallback();
            }
            JalsaLinApi.searchPodcasts(userInfo, query, 0, pageSize,
                    false, podcastCallback);
        } else {
            // Reached only for a searchType outside 0 to 3; the dialog is closed and nothing is
            // requested.
            ZentaliaApplication.instance.toggleLoadingDialog(
                    itemInfo.getFragmentActivity(), false, null);
        }
    }

    /**
     * These are called only in alarm mode, where the hosting activity is cast to
     * AlarmMusicSelectActivity. convert must return an JalsaLinAlbumInfo for the presetName
     * cast to hold.
     */
    private void saveArtistToAlarm(SearchArtistItem item) {
        AlbumInfo info = JalsaLinAlbumInfo.convert(item);
        AlarmContextItem contextItem = new AlarmContextItem("jalsaLin", info);
        contextItem.setName(((JalsaLinAlbumInfo)info).presetName);
        ((AlarmMusicSelectActivity) itemInfo.getFragmentActivity()).saveAlarmContext(contextItem);
    }

    /**
     * Same steps as saveArtistToAlarm, for a song: the alarm context is tagged with "jalsaLin" and
     * named from the converted info's presetName.
     */
    private void saveSongToAlarm(SearchSongItem item) {
        AlbumInfo info = JalsaLinAlbumInfo.convert(item);
        AlarmContextItem contextItem = new AlarmContextItem("jalsaLin", info);
        contextItem.setName(((JalsaLinAlbumInfo)info).presetName);
        ((AlarmMusicSelectActivity) itemInfo.getFragmentActivity()).saveAlarmContext(contextItem);
    }

    /**
     * Same steps as saveArtistToAlarm, for a station.
     */
    private void saveStationToAlarm(SearchStationItem item) {
        AlbumInfo info = JalsaLinAlbumInfo.convert(item);
        AlarmContextItem contextItem = new AlarmContextItem("jalsaLin", info);
        contextItem.setName(((JalsaLinAlbumInfo)info).presetName);
        ((AlarmMusicSelectActivity) itemInfo.getFragmentActivity()).saveAlarmContext(contextItem);
    }

    /**
     * Created lazily by performSearch or pull-up and then reused for every station request.
     */
    JalsaLinSearch.StationSearchCallback stationCallback = null;

    /**
     * Receives station results. The query argument is the key that was requested, so the recorded
     * key follows the request even if searchQuery has changed since.
     */
    class StationSearchCallback implements JalsaLinApi.ResultListener<SearchStationItem, String> {
        @Override
        public void onSuccess(String query, List<SearchStationItem> results, boolean isMore) {
            // If the user has moved to another tab, these results are dropped and only the
            // loading dialog is closed. The key is recorded only for kept results, so the tab
            // asks again when the user returns to it.
            if (!(searchType == 0)) {
                ZentaliaApplication.instance.toggleLoadingDialog(
                        itemInfo.getFragmentActivity(), false, null);
                return;
            }
            lastStationQuery = query;
            // A page with no items leaves the stored list as it was; the posted step still ends
            // the pull and closes the dialog.
            if (isMore) {
                if (results == null || results.size() == 0) {
                } else {
                    // The list from the first page is kept itself, and later pages are added to
                    // it.
                    stationResults.addAll(results);
                }
            } else if (results == null || results.size() == 0) {
                // Null, not an empty list, marks no results; performSearch and pull-up both test
                // for either.
                stationResults = null;
                setLabelVisibility(cview, true, String.format(
                        DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                                "jalsalin_No_results_for______nCheck_your_spelling_or_try_another_Search"),
                        query));
            } else {
                setLabelVisibility(cview, false, null);
                stationResults = results;
            }
            // Adapter and list changes are posted through handler. They end the pull, switch to
            // station mode, hand over the stored list and close the loading dialog.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    adapter.setDisplayMode(1);
                    adapter.setTypeOneItems(stationResults);
                    ZentaliaApplication.instance.toggleLoadingDialog(
                            itemInfo.getFragmentActivity(), false, null);
                }
            });
        }
        /**
         * On failure no key is recorded and the stored results are kept, so the next search for
         * this tab asks again. The pull is ended, the dialog closed and a failure toast shown,
         * whatever tab is current.
         */
        @Override
        public void onFailure(String query, Throwable e) {
            listView.onRefreshComplete();
            ZentaliaApplication.instance.toggleLoadingDialog(
                    itemInfo.getFragmentActivity(), false, null);
            ZentaliaApplication.instance.showToast(
                    itemInfo.getFragmentActivity(), true,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                            "jalsalin_Fail"));
        }
    }
    /**
     * Created lazily and reused for every artist request.
     */
    JalsaLinSearch.ArtistSearchCallback artistCallback = null;

    /**
     * Same flow as StationSearchCallback for artists, with display mode 2 and lastArtistQuery as
     * the recorded key.
     */
    class ArtistSearchCallback implements JalsaLinApi.ResultListener<SearchArtistItem, String> {
        @Override
        public void onSuccess(String query, List<SearchArtistItem> results, boolean isMore) {
            // Results that come after the user left the artist tab are dropped, and their key
            // is not recorded.
            if (!(searchType == 1)) {
                ZentaliaApplication.instance.toggleLoadingDialog(
                        itemInfo.getFragmentActivity(), false, null);
                return;
            }
            lastArtistQuery = query;
            if (isMore) {
                if (results == null || results.size() == 0) {
                } else {
                    artistResults.addAll(results);
                }
            } else if (results == null || results.size() == 0) {
                artistResults = null;
                setLabelVisibility(cview, true, String.format(
                        DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                                "jalsalin_No_results_for______nCheck_your_spelling_or_try_another_Search"),
                        query));
            } else {
                setLabelVisibility(cview, false, null);
                artistResults = results;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    adapter.setDisplayMode(2);
                    adapter.setTypeTwoItems(artistResults);
                    ZentaliaApplication.instance.toggleLoadingDialog(
                            itemInfo.getFragmentActivity(), false, null);
                }
            });
        }
        @Override
        public void onFailure(String query, Throwable e) {
            listView.onRefreshComplete();
            ZentaliaApplication.instance.toggleLoadingDialog(
                    itemInfo.getFragmentActivity(), false, null);
            ZentaliaApplication.instance.showToast(
                    itemInfo.getFragmentActivity(), true,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                            "jalsalin_Fail"));
        }
    }
    /**
     * Created lazily and reused for every song request.
     */
    JalsaLinSearch.SongSearchCallback songCallback = null;

    /**
     * Same flow as StationSearchCallback for songs, with display mode 3 and lastSongQuery as the
     * recorded key.
     */
    class SongSearchCallback implements JalsaLinApi.ResultListener<SearchSongItem, String> {
        @Override
        public void onSuccess(String query, List<SearchSongItem> results, boolean isMore) {
            // Results that come after the user left the song tab are dropped, and their key is
            // not recorded.
            if (!(searchType == 2)) {
                ZentaliaApplication.instance.toggleLoadingDialog(
                        itemInfo.getFragmentActivity(), false, null);
                return;
            }
            lastSongQuery = query;
            if (isMore) {
                if (results == null || results.size() == 0) {
                } else {
                    songResults.addAll(results);
                }
            } else if (results == null || results.size() == 0) {
                songResults = null;
                setLabelVisibility(cview, true, String.format(
                        DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                                "jalsalin_No_results_for______nCheck_your_spelling_or_try_another_Search"),
                        query));
            } else {
                setLabelVisibility(cview, false, null);
                songResults = results;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    adapter.setDisplayMode(3);
                    adapter.setTypeThreeItems(songResults);
                    ZentaliaApplication.instance.toggleLoadingDialog(
                            itemInfo.getFragmentActivity(), false, null);
                }
            });
        }
        @Override
        public void onFailure(String query, Throwable e) {
            listView.onRefreshComplete();
            ZentaliaApplication.instance.toggleLoadingDialog(
                    itemInfo.getFragmentActivity(), false, null);
            ZentaliaApplication.instance.showToast(
                    itemInfo.getFragmentActivity(), true,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                            "jalsalin_Fail"));
        }
    }
    /**
     * Created lazily and reused for every podcast request.
     */
    JalsaLinSearch.PodcastSearchCallback podcastCallback = null;

    /**
     * Same flow as StationSearchCallback for podcasts, with display mode 4 and lastPodcastQuery as
     * the recorded key.
     */
    class PodcastSearchCallback implements JalsaLinApi.ResultListener<SearchPodcastItem, String> {
        @Override
        public void onSuccess(String query, List<SearchPodcastItem> results, boolean isMore) {
            // Results that come after the user left the podcast tab are dropped, and their key
            // is not recorded.
            if (!(searchType == 3)) {
                ZentaliaApplication.instance.toggleLoadingDialog(
                        itemInfo.getFragmentActivity(), false, null);
                return;
            }
            lastPodcastQuery = query;
            if (isMore) {
                if (results == null || results.size() == 0) {
                } else {
                    podcastResults.addAll(results);
                }
            } else if (results == null || results.size() == 0) {
                podcastResults = null;
                setLabelVisibility(cview, true, String.format(
                        DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                                "jalsalin_No_results_for______nCheck_your_spelling_or_try_another_Search"),
                        query));
            } else {
                setLabelVisibility(cview, false, null);
                podcastResults = results;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    adapter.setDisplayMode(4);
                    adapter.setTypeFourItems(podcastResults);
                    ZentaliaApplication.instance.toggleLoadingDialog(
                            itemInfo.getFragmentActivity(), false, null);
                }
            });
        }
        @Override
        public void onFailure(String query, Throwable e) {
            listView.onRefreshComplete();
            ZentaliaApplication.instance.toggleLoadingDialog(
                    itemInfo.getFragmentActivity(), false, null);
            ZentaliaApplication.instance.showToast(
                    itemInfo.getFragmentActivity(), true,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0,
                            "jalsalin_Fail"));
        }
    }
}
