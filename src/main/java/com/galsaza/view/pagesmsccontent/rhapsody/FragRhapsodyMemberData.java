/*
 * Shows one member-library list from a music streaming service, chosen by setListType before
 * display: paged tracks, listening history, artists, library albums, one artist's albums, or
 * stations. After the entry animation, a delayed task sets the title and adapter for that type and
 * starts an asynchronous API load. The load's callback fills the shared list field and adapter and
 * updates the banners and header. Loaded track pages of PAGE_SIZE are recorded in pageCount and
 * pageSizes, so a tapped row becomes a page URL plus an index within it, for queue playback or an
 * alarm. Artist taps open another instance for that artist's albums, and removal events reload or
 * prune the shown list.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.rhapsody.ListCallback;
import app.rhapsody.MusicServiceAccounts;
import app.rhapsody.RhapsodyApi;
import app.rhapsody.RhapsodyApiUrls;
import app.rhapsody.adapter.AlbumItemAdapter;
import app.rhapsody.adapter.ArtistGridAdapter;
import app.rhapsody.adapter.BaseTrackAdapter;
import app.rhapsody.adapter.StationAdapter;
import app.rhapsody.adapter.TrackAdapter;
import app.ui.nav.FragmentNavigator;
import app.login.PlayListBuilder;
import app.cache.MusicDirectoryCache;
import app.upnp.QueueActions;
import app.image.ImageLoader;
import com.galsaza.utils.StringUtils;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import cover.CoverPlaceholder;
import ui.ViewUtils;
import listinfo.ListInfoItem;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PresetModeItem;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.Artist;
import com.galsaza.model.rhapsody.MemberData;
import com.galsaza.model.rhapsody.TorrariaSourceItem;
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo;
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;
import com.galsaza.model.rhapsody.Station;
import com.galsaza.model.rhapsody.Tracks;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;
import com.galsaza.view.pagesmsccontent.preset.PubPresetFuc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

public class FragRhapsodyMemberData extends FragRhapsodyBase {
    /**
     * Page size used for every paged track request, for pull-up offsets and for the page URLs
     * built in playTrack and addToPreset.
     */
    private static final int PAGE_SIZE = 100;

    TrackOptionsCallback trackOptionsCallback;
    StationOptionsCallback stationOptionsCallback;
    AlbumListCallback albumListCallback;
    View topPanel;
    private Button backButton = null;
    private TextView titleView = null;
    private Button searchButton = null;
    private View headerView = null;
    private Button secondaryButton = null;
    private Button presetButton = null;
    private ImageView playButton = null;
    private ImageView albumCoverView = null;
    private LayoutInflater inflater = null;
    /**
     * Selects the list shown: 0, 1 and 2 are track lists with a header row, 3 artists, 4 library
     * albums, 5 albums of selectedArtist, 6 stations. The default -1 matches no branch, so nothing
     * loads unless setListType is called before the view is shown.
     */
    private int listType = -1;
    private TrackAdapter trackAdapter = null;
    private List<Tracks> tracks = null;
    private ArtistGridAdapter artistAdapter = null;
    private List<Artist> artists = null;
    private AlbumItemAdapter albumAdapter = null;
    private List<Album> albums = null;
    public Artist selectedArtist = null;
    /**
     * Artists page that opened this artist-albums page; onAlbumRemoved forwards album removals to
     * it.
     */
    private FragRhapsodyMemberData parentFragment = null;
    private StationAdapter stationAdapter = null;
    private List<Station> stations = null;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < 0) {
                return;
            }

            // Track rows sit below two list headers, so position 2 maps to tracks index 0; artist,
            // album and station rows sit below one, so position 1 maps to index 0.
            if (listType == 0 || listType == 2 || listType == 1) {
                // skip the list headers
                int index = position - 2;
                if (index < 0 || index >= tracks.size()) {
                    return;
                }

                playTrack(index);
            } else if (listType == 3) {
                int index = position - 1;
                if (index < 0 || index >= artists.size()) {
                    return;
                }

                Artist artist = artists.get(index);
                // Opens a new instance of this class as the artist-albums page (type 5), passing
                // this page as parent so album removals there can refresh this artist list.
                FragRhapsodyMemberData frag = new FragRhapsodyMemberData();
                frag.setListType(5);
                frag.setArtist(FragRhapsodyMemberData.this, artist);

                FragmentNavigator.replaceFragment(FragRhapsodyMemberData.this, frag, true);
            } else if (listType == 4 || listType == 5) {
                int index = position - 1;
                if (index >= albums.size()) {
                    return;
                }

                Album album = albums.get(index);
                // The album detail page is told it came from member data and is given this page,
                // so it can report changes back.
                FragRhapsodyAlbumDetail frag = new FragRhapsodyAlbumDetail();
                frag.setAlbum(album);
                frag.setMemberData(true, FragRhapsodyMemberData.this);

                FragmentNavigator.replaceFragment(FragRhapsodyMemberData.this, frag, true);
            } else if (listType == 6) {
                // Station playback stops here when checkSubscriptionExpired reports true, before
                // any queue or alarm work.
                if (checkSubscriptionExpired()) {
                    return;
                }

                Station station = stations.get(position - 1);
                TorrariaSourceItem item = new TorrariaSourceItem();
                item.Name = station.name + " Station";
                item.Source = getSourceName();
                RhapsodyGetUserInfoItem info = MusicServiceAccounts.getInstance().getUserInfo(selectedUUID, getSourceName());
                item.loginUserName = info.username;
                // The station's track URL is built by inserting the station id into the URL
                // template.
                item.SearchUrl = String.format(RhapsodyApiUrls.getStationTracksUrl(), station.id);
                item.isRadio = false;

                // In alarm mode the station is saved as alarm content instead of being played; -1
                // tells sendToAlarm to store no track index.
                if (bAlarmMode) {
                    if (station.images != null) {
                        item.PicUrl = station.images.large;
                    }

                    sendToAlarm(item, -1);
                    return;
                }

                RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getLoginUserInfo(getSourceName());
                // A login record whose msg is "Auto_Define" marks the item as logged in, with that
                // user name as userID; any other or missing record sends it as not logged in.
                if (userInfo != null && userInfo.msg != null && userInfo.msg.equals("Auto_Define")) {
                    item.isLogin = 1;
                    item.userID = userInfo.username;
                } else {
                    item.isLogin = 0;
                }

                // Records the station in the recently played directory before queueing it.
                MusicDirectoryCache.getInstance().addMusicToDirectory(
                        "Recently played",
                        "favorite",
                        PlayListBuilder.INSTANCE.buildRhapsodyList(station.covert2PlayItem(), item.SearchUrl));
                // A single placeholder AlbumInfo with start index 0 queues the station from its
                // URL.
                QueueActions.playAlbumList(item, Arrays.asList(new AlbumInfo()), 0);
                showLoadingIndicator(true);
            }
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The play and preset buttons exist only after addHeaderView2, so those branches can
            // only fire on track lists.
            if (v == backButton) {
                FragmentNavigator.popBackStack(FragRhapsodyMemberData.this);
            } else if (v == searchButton) {
                FragRhapsodySearch frag = new FragRhapsodySearch();
                FragmentNavigator.replaceFragment(FragRhapsodyMemberData.this, frag, true);
            } else if (v == playButton) {
                togglePlayback();
            } else if (v == presetButton) {
                addToPreset();
            }
        }
    };
    /**
     * True while a pull-up page request is in flight; TrackListCallback uses it to append the
     * result instead of replacing the list, and clears it when the request finishes.
     */
    private boolean loadingMore = false;
    /**
     * Number of track pages currently held in tracks; reset to 1 on a fresh load and increased by
     * each appended page.
     */
    private int pageCount = 0;
    /**
     * Maps a 1-based page number to the number of tracks that page returned, e.g. {1:100, 2:100,
     * 3:40}; playTrack walks it to find which page holds a row.
     */
    private Map<Integer, Integer> pageSizes = new HashMap<>();
    /**
     * Pull-up loads the next page only for types 0 and 2; the offset is pageCount * PAGE_SIZE, so
     * with two pages loaded the request starts at 200.
     */
    PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // With no tracks loaded there is no page to continue from, so the refresh spinner is
            // closed at once.
            if (tracks == null || tracks.size() == 0){
                listView.onRefreshComplete();
                return;
            }
            if(listType == 0) {
                loadingMore = true;
                int offset = pageCount * PAGE_SIZE;
                loadMyTracks(PAGE_SIZE, offset, false);
            }else if(listType == 2) {
                loadingMore = true;
                int offset = pageCount * PAGE_SIZE;
                loadFavoriteTracks(PAGE_SIZE, offset, false);
            }
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        }
    };

    /**
     * Must be called together with setListType(5) before the fragment is shown; loadArtistAlbums
     * returns without loading when no artist is set.
     */
    public void setArtist(FragRhapsodyMemberData frag, Artist artist) {
        this.selectedArtist = artist;
        this.parentFragment = frag;
    }

    public void setListType(int type) {
        listType = type;
    }

    /**
     * Wires the controls present for every list type; the header's play and preset buttons are
     * wired in addHeaderView2.
     */
    @Override
    public void bindSlots() {
        backButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void initUtils() {
        ViewUtils.applyTheme(cview, true);
        updateTheme();
    }

    @Override
    public void initView() {
        cview.setBackgroundColor(resources.getColor(StringIds.pageBackground));
        topPanel = cview.findViewById(ResourceIds.topPanel);
        topPanel.setVisibility(View.VISIBLE);
        backButton = (Button) cview.findViewById(ResourceIds.backButton);
        titleView = (TextView) cview.findViewById(ResourceIds.titleText);
        searchButton = (Button) cview.findViewById(ResourceIds.searchButton);
        searchButton.setVisibility(View.INVISIBLE);
        initPageView(cview);
        listView = (PTRListView) cview.findViewById(ResourceIds.listView);
        // Pull-to-refresh is disabled here for type 2, but onResume runs later and sets
        // pull-from-end mode for types 0 and 2.
        if (listType == 2) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        // Divider colour and height come from resources and apply to the inner list view.
        ColorDrawable drawable = new ColorDrawable(resources.getColor(StringIds.listDivider));
        listView.getRefreshableView().setDivider(drawable);
        listView.getRefreshableView().setDividerHeight(resources.getDimensionPixelSize(LayoutIds.dividerHeight));
    }

    /**
     * Type 4 reloads the library albums. Type 5 leaves this artist page and forwards the removal
     * to its parent artists page, which, being type 3, reloads its artists. Type 3 reloads artists
     * directly.
     */
    @Override
    protected void onAlbumRemoved(Album album) {
        if (listType == 4) {
            loadAlbums();
        } else if (listType == 5) {
            FragmentNavigator.popBackStack(this);
            if (parentFragment != null) {
                parentFragment.onAlbumRemoved(album);
            }
        } else if (listType == 3) {
            loadArtists();
        }
    }

    @Override
    protected void onStationRemoved(Station station) {
        if (listType == 6) {
            removeStation(station);
        }
    }

    /**
     * Track removal events carry the list type they came from, so only the page showing that list
     * prunes its rows.
     */
    @Override
    protected void onTrackRemoved(Tracks track, int listType) {
        if (this.listType == listType) {
            removeTrack(track);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated and initialised only once per instance; when the fragment returns
        // from the back stack, the cached cview is returned with its listeners and adapter intact.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.memberDataPage, null);
            this.inflater = LayoutInflater.from(getActivity());
            initView();
            bindSlots();
            initUtils();
        }

        return cview;
    }

    @Override
    protected void onFragAnimationEnd() {
        super.onFragAnimationEnd();
        showLoadingDialog(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000L);
        // The per-type setup runs 150 ms later through handler, after the loading dialog is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listType == 0) {
                    titleView.setText(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Favorite_Tracks"));
                    // The header is added before the track adapter is set, which ListView requires
                    // on older Android versions.
                    addHeaderView2();
                    // First page at offset 0; override is true for first loads and false for
                    // pull-up pages.
                    loadMyTracks(PAGE_SIZE, 0, true);
                } else if (listType == 1) {
                    titleView.setText(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Listening_History"));
                    addHeaderView2();
                    loadListeningHistory();
                } else if (listType == 2) {
                    titleView.setText(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Tracks"));
                    addHeaderView2();
                    loadFavoriteTracks(PAGE_SIZE, 0, true);
                } else if (listType == 3) {
                    titleView.setText(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Artists"));
                    artistAdapter = new ArtistGridAdapter(FragRhapsodyMemberData.this);
                    listView.setAdapter(artistAdapter);
                    loadArtists();
                } else if (listType == 4) {
                    titleView.setText(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Albums"));
                    albumAdapter = new AlbumItemAdapter(FragRhapsodyMemberData.this);
                    albumAdapter.setShowIndicator(true);
                    listView.setAdapter(albumAdapter);
                    loadAlbums();
                } else if (listType == 6) {
                    titleView.setText(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Stations"));
                    stationAdapter = new StationAdapter(FragRhapsodyMemberData.this);
                    // In alarm mode station actions are hidden, so rows serve only as choices.
                    stationAdapter.setActionHidden(bAlarmMode);
                    stationAdapter.setArtistsVisible(false);
                    if (stationOptionsCallback == null) {
                        stationOptionsCallback = new StationOptionsCallback();
                    }
                    stationAdapter.setOnStationActionListener(stationOptionsCallback);
                    listView.setAdapter(stationAdapter);
                    loadStations();
                } else if (listType == 5) {
                    titleView.setText(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Albums"));
                    albumAdapter = new AlbumItemAdapter(FragRhapsodyMemberData.this);
                    albumAdapter.setShowIndicator(true);
                    listView.setAdapter(albumAdapter);
                    loadArtistAlbums();
                }
            }
        }, 150L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attaches the pull-up listener for the paged track lists each time the page resumes.
        if (listType == 0 || listType == 2) {
            listView.setJustScrolling(false);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            listView.setOnRefreshListener(refreshListener);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        // When a fragment-hide message arrives, the adapters are refreshed and the play icon
        // resynced through handler, so play markers match the device again.
        if (data instanceof MessageMenuObject) {
            MessageMenuObject object = (MessageMenuObject) data;
            if (object.getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listType == 2 || listType == 1 || listType == 0) {
                                if (trackAdapter != null) {
                                    trackAdapter.notifyDataSetChanged();
                                }

                                syncPlayStatus(tracks);
                            } else if (listType == 6) {
                                if (stationAdapter != null) {
                                    stationAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    private void loadAlbums() {
        showLoadingDialog(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000L);
        // Each list kind uses one lazily created callback shared by all its loads, so each
        // successful response replaces the shown list.
        if (albumListCallback == null)
            albumListCallback = new AlbumListCallback();
        RhapsodyApi.getAllAlbumsInLibrary(selectedUUID, albumListCallback, true);
    }

    private void loadArtistAlbums() {
        if (selectedArtist == null)
            return;

        showLoadingDialog(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000L);
        if (albumListCallback == null)
            albumListCallback = new AlbumListCallback();
        // Fetches up to 100 of the selected artist's albums from offset 0, with no further paging.
        RhapsodyApi.getArtistAlbumsInLibrary(selectedUUID, selectedArtist.id, 100, 0, albumListCallback);
    }

    private void loadArtists() {
        showLoadingDialog(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000L);
        if (artistListCallback == null)
            artistListCallback = new ArtistListCallback();
        RhapsodyApi.getAllArtistsInLibrary(selectedUUID, artistListCallback, true);
    }

    ArtistListCallback artistListCallback = null;

    private void loadStations() {
        showLoadingDialog(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000L);
        if (stationListCallback == null)
            stationListCallback = new StationListCallback();
        RhapsodyApi.getAllStationsInLibrary(selectedUUID, stationListCallback, true);
    }

    StationListCallback stationListCallback = null;

    private void loadMyTracks(int limit, int offset, boolean override) {
        showLoadingDialog(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000L);
        if (trackListCallback == null)
            trackListCallback = new TrackListCallback();
        RhapsodyApi.getTracks(selectedUUID, limit, offset, trackListCallback, override);
    }

    private void addHeaderView2() {
        // Builds the track-list header with a cover and play and preset buttons, drawerSizeA wide
        // and headerHeight tall; the secondary and preset buttons start hidden.
        headerView = inflater.inflate(ResourceIdsMain.memberDataHeader, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ZentaliaApplication.instance.drawerSizeA, resources.getDimensionPixelOffset(LayoutIds.headerHeight));
        headerView.setLayoutParams(params);
        albumCoverView = (ImageView) headerView.findViewById(ResourceIds.coverImage);
        secondaryButton = (Button) headerView.findViewById(ResourceIds.secondaryButton);
        secondaryButton.setVisibility(View.GONE);
        presetButton = (Button) headerView.findViewById(ResourceIds.presetButton);
        presetButton.setOnClickListener(clickListener);
        playButton = (ImageView)headerView.findViewById(ResourceIds.playButton);
        playButton.setOnClickListener(clickListener);
        presetButton.setVisibility(View.GONE);
        listView.getRefreshableView().addHeaderView(headerView);

        trackAdapter = new TrackAdapter(this);
        trackAdapter.setLoading(bAlarmMode);
        // The options callback is created once and reused if the header is rebuilt.
        if (trackOptionsCallback == null) {
            trackOptionsCallback = new TrackOptionsCallback();
        }

        trackAdapter.setListener(trackOptionsCallback);
        listView.setAdapter(trackAdapter);
    }

    private void loadListeningHistory() {
        showLoadingDialog(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000L);
        if (trackListCallback == null)
            trackListCallback = new TrackListCallback();
        // No limit or offset is passed, so the callback stores the whole history as page 1.
        RhapsodyApi.getFavoriteTracks(selectedUUID, trackListCallback);
    }

    private void loadFavoriteTracks(int limit, int offset, boolean override) {
        showLoadingDialog(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000L);
        if (trackListCallback == null)
            trackListCallback = new TrackListCallback();
        RhapsodyApi.getMemberFavoriteTracks(selectedUUID, limit, offset, trackListCallback, override);
    }

    TrackListCallback trackListCallback = null;

    /**
     * Returns true only when the current device exists, its DLNA track source contains this page's
     * source name, and one of the given tracks is playing; the icon then mirrors the device
     * status. With a matching source but no tracks it shows the stopped icon; otherwise the icon
     * is left unchanged.
     */
    private boolean syncPlayStatus(List<Tracks> tracks) {
        DeviceItem device = ZentaliaApplication.instance.currentDevice;
        if (device == null)
            return false;

        DeviceInfoExt deviceInfoExt = device.devInfoExt;
        if (!deviceInfoExt.getDlnaTrackSource().contains(getSourceName()))
            return false;

        if (tracks == null || tracks.size() == 0) {
            setPlayIcon("STOPPED");
            return false;
        }

        for (int j = 0; j < tracks.size(); j++) {
            if (isTrackPlaying(tracks.get(j).id)) {
                setPlayIcon(deviceInfoExt.getDlnaPlayStatus());
                return true;
            }
        }

        return false;
    }

    private void updateHeader() {
        // With no tracks the header is hidden, its cover reset and an empty-list banner shown;
        // otherwise the header shows, with the first track's album image at 500x500 as the cover.
        if (tracks == null || tracks.size() == 0) {
            CoverPlaceholder.show(albumCoverView, getActivity(), DrawableIds.defaultCover);
            headerView.setVisibility(View.INVISIBLE);
            setBannerText(cview, true, StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Add_to_Favorite_Tracks_for_quick_access_to_your_most_often_played_songs_"));
            return;
        }

        headerView.setVisibility(View.VISIBLE);
        setBannerText(cview, false, null);
        String url = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", tracks.get(0).album.id);
        loadThumbnail(albumCoverView, url);
    }

    /**
     * Maps a row index in the combined tracks list to a loaded page and an index within that page.
     * It then builds a source item whose URL fetches that page, and either saves it as alarm
     * content or records it as recently played and queues the page starting at that track.
     */
    private void playTrack(int index) {
        if (checkSubscriptionExpired())
            return;

        if(index < 0 || index >= tracks.size()) {
            return;
        }


        TorrariaSourceItem item = new TorrariaSourceItem();
        item.Source = getSourceName();
        RhapsodyGetUserInfoItem info = MusicServiceAccounts.getInstance().getUserInfo(selectedUUID, getSourceName());
        item.loginUserName = info.username;
        int trackIndex = index;
        int postIndex = 1;
        int lastPage = 1;
        // find the loaded page holding the track and its index inside that page
        while (true) {
            // Example with pageSizes {1:100, 2:100, 3:40} and index 230: page 1 leaves 130 and
            // page 2 leaves 30, then page 3 gives -10, so postIndex is 3 and trackIndex 30. If
            // every loaded page is passed, postIndex falls back to the last page visited.
            if (postIndex > pageCount) {
                postIndex = lastPage;
                break;
            }
            int remaining = trackIndex - pageSizes.get(postIndex);
            if (remaining < 0)
                break;
            lastPage = postIndex;
            postIndex++;
            trackIndex = remaining;
        }


        if (listType == 0) {
            // The page offset is (postIndex - 1) * PAGE_SIZE, so page 3 starts at 200.
            item.SearchUrl = String.format(RhapsodyApiUrls.getFavoritesPagedUrl(), PAGE_SIZE, (postIndex - 1) * PAGE_SIZE);
            item.Name = "Torraria favorite tracks";
        } else if (listType == 2) {
            item.SearchUrl = String.format(RhapsodyApiUrls.getLibraryTracksPagedUrl(), PAGE_SIZE, (postIndex - 1) * PAGE_SIZE);
            item.Name = "Torraria my tracks";
        }else if(listType == 1){
            // The history URL has no paging; with its single page, postIndex is 1 and trackIndex
            // equals the row index.
            item.SearchUrl = String.format(RhapsodyApiUrls.getListensUrl());
            item.Name = "Torraria listening history";
        }


        // In alarm mode the album's large image becomes the alarm cover, and the track's position
        // within its page is stored.
        if (bAlarmMode) {
            if(tracks.get(index) != null && tracks.get(index).album != null && tracks.get(index).album.images != null){
                item.PicUrl = tracks.get(index).album.images.large;
            }


            sendToAlarm(item, trackIndex);
            return;
        }


        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getLoginUserInfo(getSourceName());
        if (userInfo != null && userInfo.msg != null && userInfo.msg.equals("Auto_Define")) {
            item.isLogin = 1;
            item.userID = userInfo.username;

        } else {
            item.isLogin = 0;
        }

        // One placeholder AlbumInfo per track of the chosen page, so the queue length matches the
        // page and trackIndex points inside it.
        List<AlbumInfo> albums = new ArrayList<>();
        for (int j = 0; j < pageSizes.get(postIndex); j++) {
            albums.add(new AlbumInfo());
        }

        // memberData carries the name and listType, so the recently played entry can be rebuilt as
        // this member list.
        MemberData memberData = new MemberData();
        memberData.name = item.Name;
        memberData.showType = listType;

        MusicDirectoryCache.getInstance().addMusicToDirectory(
                "Recently played",
                "favorite",
                PlayListBuilder.INSTANCE.buildRhapsodyList(memberData.covert2PlayItem(), item.SearchUrl));
        QueueActions.playAlbumList(item, albums, trackIndex);
        showLoadingIndicator(true);
    }

    /**
     * Stores the URL and a 1-based track index (trackIndex 30 becomes 31); a negative trackIndex
     * leaves the index unset, as for stations. The host activity must be AlarmMusicSelectActivity,
     * since it is cast directly.
     */
    private void sendToAlarm(SourceItemBase sourceItem, int trackIndex) {
        ListInfoItem item = new ListInfoItem();
        item.url = sourceItem.SearchUrl;
        if (trackIndex >= 0)
            item.index = trackIndex + 1;
        AlarmContextItem alarmContext = new AlarmContextItem(getSourceName(), item);
        alarmContext.setName(sourceItem.Name);
        alarmContext.setAlbum_Cover(sourceItem.PicUrl);
        ((AlarmMusicSelectActivity) getActivity()).saveAlarmContext(alarmContext);
    }

    /**
     * Drops every station with the removed id, walking backward so removals don't shift entries
     * not yet checked. It then updates the banner and adapter and reloads the stations from the
     * server.
     */
    private void removeStation(Station station) {
        if (stations == null || stations.size() == 0)
            return;

        for (int i = stations.size() - 1; i >= 0; i--) {
            Station junk = stations.get(i);
            if (junk.id.equals(station.id))
                stations.remove(i);
        }

        if (stations.size() == 0) {
            stationAdapter.setStations(null);
            setBannerText(cview, true, StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Save_radio_stations_for_quick_access_"));
        } else {
            setBannerText(cview, false, null);
        }

        stationAdapter.setStations(stations);
        loadStations();
    }

    /**
     * Drops every track with the removed id, walking backward for the same reason as
     * removeStation, then refreshes the adapter and header from the pruned list.
     */
    private void removeTrack(Tracks track) {
        if (tracks == null || tracks.size() == 0)
            return;

        for (int i = tracks.size() - 1; i >= 0; i--) {
            Tracks junk = tracks.get(i);
            if (junk.id.equals(track.id))
                tracks.remove(i);
        }

        trackAdapter.setTracks(tracks);
        updateHeader();

        if (listType == 2) {

        } else if (listType == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 2000L);
        }
    }

    /**
     * Does nothing when detached, when the header is absent or in alarm mode. The background is
     * cleared first so the TRANSITIONING loading background is dropped when another status
     * arrives; statuses such as PAUSED_PLAYBACK fall through to the play icon.
     */
    private void setPlayIcon(String status) {
        if (getActivity() == null)
            return;

        if (playButton == null || bAlarmMode)
            return;

        playButton.setBackground(null);

        if (status.equals("STOPPED")) {
            playButton.setImageResource(DrawableIds.playIcon);

        } else if (status.equals("PLAYING")) {
            playButton.setImageResource(DrawableIds.pauseIcon);

        } else if (status.equals("TRANSITIONING")) {
            ImageLoader.loadGif(playButton, DrawableIds.loadingAnimation, -1, -1);
            playButton.setBackgroundResource(DrawableIds.loadingBackground);

        } else {
            playButton.setImageResource(DrawableIds.playIcon);
        }
    }

    /**
     * Sets the same titles as onFragAnimationEnd, so a title is present as soon as the view is
     * created, before the delayed setup runs.
     */
    private void updateTheme() {
        if (listType == 0) {
            titleView.setText(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Favorite_Tracks"));
        }else if(listType == 1) {
            titleView.setText(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Listening_History"));
        }  else if(listType == 2) {
            titleView.setText(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Tracks"));
        }else if (listType == 3) {
            titleView.setText(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Artists"));
        } else if (listType == 4) {
            titleView.setText(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Albums"));
        } else if (listType == 6) {
            titleView.setText(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Stations"));
        } else if (listType == 5) {
            titleView.setText(StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Albums"));
        }
    }

    /**
     * In alarm mode the header button picks the first track as alarm content. Otherwise, if this
     * list is the one playing, it sends play or pause and updates the stored status and icon
     * locally: STOPPED and PAUSED_PLAYBACK become PLAYING, PLAYING becomes PAUSED_PLAYBACK, and
     * any other status is kept. If not, playback starts from the first track.
     */
    private void togglePlayback() {
        if (bAlarmMode) {
            playTrack(0);
            return;
        }

        DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
        if (deviceItem == null)
            return;

        DeviceInfoExt deviceInfoExt = deviceItem.devInfoExt;
        if (syncPlayStatus(tracks)) {
            String status = deviceInfoExt.getDlnaPlayStatus();

            if (status.equals("STOPPED")) {
                ZentaliaApplication.instance.getServiceProvider().play();
                status = "PLAYING";

            } else if (status.equals("PLAYING")) {
                ZentaliaApplication.instance.getServiceProvider().pause();
                status = "PAUSED_PLAYBACK";

            } else if (status.equals("PAUSED_PLAYBACK")) {
                ZentaliaApplication.instance.getServiceProvider().play();
                status = "PLAYING";
            }

            deviceInfoExt.setDlnaPlayStatusByLocal(status);
            setPlayIcon(status);

        } else {
            if (tracks == null || tracks.size() == 0)
                return;

            playTrack(0);
        }
    }

    /**
     * Only track lists can be preset. The preset points at the last loaded page, at offset
     * (pageCount - 1) * 100, with the first track's album cover as image and the account user
     * name; history uses the unpaged listens URL.
     */
    private void addToPreset() {
        if (listType == 2 || listType == 0 || listType == 1) {
            if (tracks == null || tracks.size() == 0)
                return;

            PresetModeItem item = new PresetModeItem();
            item.activity = getActivity();
            item.parent = cview;
            item.search_id = 0L;
            if (listType == 0) {
                // With a single page loaded, pageCount 1 gives offset 0.
                item.searchUrl = String.format(
                        RhapsodyApiUrls.getFavoritesPagedUrl(),
                        100,
                        (pageCount - 1) * 100);
                item.title = "Torraria favorite tracks";
                item.queueName = item.title;
            } else if (listType == 2) {
                // Same page size here, so pageCount 3 gives offset 200.
                item.searchUrl = String.format(
                        RhapsodyApiUrls.getLibraryTracksPagedUrl(),
                        100,
                        (pageCount - 1) * 100);
                item.title = "Torraria my tracks";
                item.queueName = item.title;
            }else if(listType == 1) {
                item.searchUrl = String.format(RhapsodyApiUrls.getListensUrl());
                item.title = "Torraria listening history";
                item.queueName = item.title;
            }

            item.search_page = 0;
            item.page_count = 0;
            item.strImgUrl = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", tracks.get(0).album.id);
            item.albumlist = null;
            item.sourceType = getSourceName();
            item.Url = null;
            item.Metadata = null;
            item.isRadio = false;
            RhapsodyGetUserInfoItem info = MusicServiceAccounts.getInstance().getUserInfo(selectedUUID, getSourceName());
            item.loginUserName = info.username;
            PubPresetFuc presetFuc = new PubPresetFuc();
            presetFuc.doPresetRadios(item);
        }
    }

    /**
     * Called by the track adapter for a row's options. Every track is converted so the options
     * dialog holds the whole list with position selected; then the options for that track are set
     * up and the dialog shown. Empty lists are ignored.
     */
    class TrackOptionsCallback implements BaseTrackAdapter.TracksListener {
        @Override
        public void onTracksLoaded(int position, List<Tracks> tracks) {
            if (tracks == null || tracks.size() == 0) {
                return;
            }

            List items = new ArrayList<>();
            for (Tracks track : tracks) {
                items.add(RhapsodyAlbumInfo.convert(track, getSourceName()));
            }

            setAlbumInfos(items, position);
            setSongOptinoVisibilityRhapsody(2, true);
            onTrackAdded(tracks.get(position));
            showTrackOptions(tracks.get(position));
            updateTrackFavoriteOption(tracks.get(position));
            updateSonglistOption();
            setSongOptinoVisibilityRhapsody(9, true);
            setSongOptinoVisibilityRhapsody(10, true);
            showDlg(cview);
        }
    }

    /**
     * Receives every load for track types 0 to 2 and uses loadingMore to choose between appending
     * a pull-up page and replacing the list.
     */
    class TrackListCallback implements ListCallback<Tracks> {
        private int failureCount = 0;

        @Override
        public void onError(Throwable t) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            failureCount++;
            // Every failure clears loadingMore and ends the pull refresh.
            if (loadingMore) {
                loadingMore = !loadingMore;
                listView.onRefreshComplete();
            }
        }

        @Override
        public void onSuccess(List<Tracks> value) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);

            failureCount = 0;
            // An empty result ends a pull-up and leaves tracks as they were, so an empty next page
            // adds nothing; the header is still refreshed.
            if (value == null || value.size() == 0) {
                if (loadingMore) {
                    loadingMore = !loadingMore;
                }

                updateHeader();
                listView.onRefreshComplete();
                return;
            }

            // An appended page becomes page pageCount + 1 with its own size, while a fresh load
            // restarts at page 1. Example: appending 40 tracks to two full pages gives pageCount 3
            // and pageSizes {1:100, 2:100, 3:40}.
            if(loadingMore) {
                tracks.addAll(value);
                ++pageCount;
                pageSizes.put(pageCount, value.size());
                loadingMore = !loadingMore;
                listView.onRefreshComplete();
            }else{
                tracks = value;
                pageCount = 1;
                pageSizes.clear();
                pageSizes.put(pageCount, value.size());
            }

            // On both paths the adapter, play icon and header are refreshed from the shared tracks
            // list.
            trackAdapter.setTracks(tracks);
            syncPlayStatus(tracks);
            updateHeader();
        }
    }

    /**
     * Serves both library albums (type 4) and artist albums (type 5). An empty result clears the
     * adapter and shows a banner; a non-empty one replaces albums, which item clicks index into.
     */
    class AlbumListCallback implements ListCallback {
        @Override
        public void onError(Throwable t) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
        }

        @Override
        public void onSuccess(List values) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            if (values == null || values.size() == 0) {
                setBannerText(cview, true, StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Add_to_Favorite_Tracks_for_quick_access_to_your_most_often_played_songs_"));
                albumAdapter.setAlbums(null);
                return;
            }

            setBannerText(cview, false, null);

            albums = values;
            albumAdapter.setAlbums(albums);
        }
    }

    /**
     * An empty result clears the artist adapter and shows a banner; a non-empty one replaces
     * artists, which item clicks index into.
     */
    class ArtistListCallback implements ListCallback {
        @Override
        public void onError(Throwable t) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
        }

        @Override
        public void onSuccess(List value) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            if (value == null || value.size() == 0) {
                setBannerText(cview, true, StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Add_to_Favorite_Tracks_for_quick_access_to_your_most_often_played_songs_"));
                artistAdapter.setArtists(null);
                return;
            }

            setBannerText(cview, false, null);

            artists = value;
            artistAdapter.setArtists(artists);
        }
    }

    /**
     * Replaces stations, which removeStation and station clicks read; an empty result clears the
     * adapter and shows the stations banner.
     */
    class StationListCallback implements ListCallback {
        @Override
        public void onError(Throwable t) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
        }

        @Override
        public void onSuccess(List value) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            if (value == null || value.size() == 0) {
                stationAdapter.setStations(null);
                setBannerText(cview, true, StringUtils.getStringByTag(ZentaliaApplication.instance, 0, "torraria_Save_radio_stations_for_quick_access_"));
                return;
            }

            setBannerText(cview, false, null);

            stations = value;
            stationAdapter.setStations(stations);
        }
    }

    /**
     * Converts every station for the options dialog with the tapped position selected, then sets
     * up and shows the options for that station; empty lists are ignored.
     */
    class StationOptionsCallback implements StationAdapter.OnStationActionListener {
        @Override
        public void onStationAction(int position, List<Station> stations) {
            if (stations == null || stations.size() == 0) {
                return;
            }

            List items = new ArrayList<>();
            for (Station track : stations) {
                items.add(RhapsodyAlbumInfo.convert(track));
            }

            setAlbumInfos(items, position);
            updateStationOptions(stations.get(position));
            showStationOptions(stations.get(position));
            showDlg(cview);
        }
    }
}
