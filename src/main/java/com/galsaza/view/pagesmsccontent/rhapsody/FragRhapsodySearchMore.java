/*
 * Shows the full result list for one kind of music search (artists, tracks, albums or playlists),
 * chosen by the caller through setQuery and setSearchType before the view is built. onCreateView
 * inflates the list page once and runs initView, bindSlots and initUtils in that order, so the
 * views exist before listeners and the title are set. When the enter animation ends, a short
 * delayed runnable calls requestSearch. Its SearchCallback stores the returned list in the field
 * for that result type and installs a new adapter. Row taps read the same list field to open the
 * matching detail fragment, and both header buttons pop back.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.rhapsody.RhapsodyApi;
import app.rhapsody.StringPairListCallback;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.nav.FragmentNavigator;

import com.pulltorefresh.library.view.PTRListView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.Artist;
import com.galsaza.model.rhapsody.Playlists;
import com.galsaza.model.rhapsody.Tracks;
import com.galsaza.utils.StringUtils;

import java.net.URLEncoder;
import java.util.List;
import java.util.Observable;

import app.rhapsody.adapter.AlbumItemAdapter;
import app.rhapsody.adapter.ArtistGridAdapter;
import app.rhapsody.adapter.PlaylistAdapter2;
import app.rhapsody.adapter.TrackListAdapter2;

import app.util.DrawableTextUtils;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.LayoutIds;
import app.res.ResourceIdsMain;
import ui.ViewUtils;

/**
 *
 * 组件：音乐 搜索更多结果
 *
 */
public class FragRhapsodySearchMore extends FragRhapsodyBase {
    View headerView;
    private Button backButton = null;
    private TextView titleText = null;
    private Button closeButton = null;

    private String query = null;
    private List<Artist> artists = null;
    private ArtistGridAdapter artistAdapter = null;
    private List<Tracks> tracks = null;
    private TrackListAdapter2 trackAdapter = null;
    private List<Album> albums = null;
    private AlbumItemAdapter albumAdapter = null;
    private List<Playlists> playlists = null;
    private PlaylistAdapter2 playlistAdapter = null;

    /**
     * The default -1 matches none of the branches, so without setSearchType the page sets no
     * title, sends no search and ignores taps.
     */
    private int searchType = -1; //0-artist,1-track,2-album,3-playlist

    public void setQuery(String q) {
        query = q;
    }

    public void setSearchType(int type) {
        searchType = type;
    }

    @Override
    public void bindSlots() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts the reported position down by one, so position 1 reads index 0; position
                // 0 becomes -1 and the check below skips it.
                position = position - 1;

                if (position >= 0) {
                    if (searchType == 0) {
                        // Each branch reads the list filled by SearchCallback for its own type, so
                        // a tap before results arrive, or after an empty result, does nothing.
                        if (artists == null || artists.size() == 0) {
                            return;
                        }
                        // A position past the end of the current list is ignored rather than read.
                        if (position >= artists.size())
                            return;
                        Artist track = artists.get(position);
                        FragRhapsodyArtistDetail fr = new FragRhapsodyArtistDetail();
                        fr.setArtist(track);
                        FragmentNavigator.replaceFragment(FragRhapsodySearchMore.this, fr, true);
                    } else if (searchType == 1) {
                        if (tracks == null || tracks.size() == 0) {
                            return;
                        }
                        if (position >= tracks.size())
                            return;
                        Tracks track = tracks.get(position);
                        // A track without an album has no detail page to open, so the tap is
                        // dropped.
                        if (track.album == null)
                            return;
                        FragRhapsodyAlbumDetail fr = new FragRhapsodyAlbumDetail();
                        // The album page gets the tapped track's id along with the track's album,
                        // instead of the album alone as in the album branch.
                        fr.setSelectedTrackId(track.id);
                        fr.setAlbum(track.album);
                        FragmentNavigator.replaceFragment(FragRhapsodySearchMore.this, fr, true);
                    } else if (searchType == 2) {
                        if (albums == null || albums.size() == 0) {
                            return;
                        }
                        if (position >= albums.size())
                            return;
                        Album album = albums.get(position);
                        FragRhapsodyAlbumDetail fr = new FragRhapsodyAlbumDetail();
                        fr.setAlbum(album);
                        FragmentNavigator.replaceFragment(FragRhapsodySearchMore.this, fr, true);
                    } else if (searchType == 3) {
                        if (playlists == null || playlists.size() == 0) {
                            return;
                        }
                        if (position >= playlists.size())
                            return;
                        Playlists pla = playlists.get(position);
                        FragRhapsodyPlaylistTracks fr = new FragRhapsodyPlaylistTracks();
                        fr.setPlaylist(pla);
                        FragmentNavigator.replaceFragment(FragRhapsodySearchMore.this, fr, true);
                    }
                }
            }
        });

        backButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

    }

    @Override
    public void initUtils() {
        super.initUtils();
        ViewUtils.initRootView(cview, true);
        // The title depends on searchType, so setSearchType has to be called before onCreateView
        // reaches initUtils, or no title is set.
        updateTheme();
    }

    private void updateTheme() {
        if (searchType == 0) {
            titleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_More_artists"));
        } else if (searchType == 1) {
            titleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_More_tracks"));
        } else if (searchType == 2) {
            titleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_More_albums"));
        } else if (searchType == 3) {
            titleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_More_playlists"));
        }
    }

    @Override
    public void initView() {
        headerView = cview.findViewById(ResourceIds.headerView);
        headerView.setVisibility(View.VISIBLE);
        backButton = (Button) cview.findViewById(ResourceIds.backButton);
        titleText = (TextView) cview.findViewById(ResourceIds.titleText);
        closeButton = (Button) cview.findViewById(ResourceIds.rightButton);
        // The right header button is shown here and wired in bindSlots as a second way back, like
        // the back button.
        closeButton.setVisibility(View.VISIBLE);

        initPageView(cview);

        listView = (PTRListView) cview.findViewById(ResourceIds.listView);

        // Sets the divider colour and height on the inner list view that the pull-to-refresh
        // wrapper holds.
        listView.getRefreshableView().setDivider(new ColorDrawable(resources.getColor(StringIds.dividerColor)));
        listView.getRefreshableView().setDividerHeight(resources.getDimensionPixelSize(LayoutIds.dividerHeight));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cview is kept for the fragment's life, so a later onCreateView returns the same view
        // without inflating or wiring it again.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.fragListPage, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    protected void onFragAnimationEnd() {
        super.onFragAnimationEnd();
        // With no query nothing is fetched, and the list stays without an adapter.
        if (StringUtils.isEmpty(query)) {
            return;
        }
        showLoadingDialog(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000L);
        // The request is posted 150 ms after the animation ends. Each searchType from 0 to 3 is
        // passed unchanged as the request type, and any other value sends nothing.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (searchType == 0) {
                    requestSearch(0, query);
                } else if (searchType == 1) {
                    requestSearch(1, query);
                } else if (searchType == 2) {
                    requestSearch(2, query);
                } else if (searchType == 3) {
                    requestSearch(3, query);
                }
            }
        }, 150L);
    }

    SearchCallback searchCallback = null;

    /**
     * Maps the numeric type to the string sent to the API, which SearchCallback later compares to
     * pick the target list, e.g. 2 → "album". An unknown type returns before any dialog is shown.
     */
    private void requestSearch(int type, String name) {
        String typeStr = null;
        if (type == 0) {
            typeStr = "artist";
        } else if (type == 1) {
            typeStr = "track";
        } else if (type == 2) {
            typeStr = "album";
        } else if (type == 3) {
            typeStr = "playlist";
        }

        if (StringUtils.isEmpty(typeStr))
            return;

        showLoadingDialog(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000L);
        // One callback instance is created on first use and reused for later searches.
        if (searchCallback == null) {
            searchCallback = new SearchCallback();
        }
        // The one-argument URLEncoder.encode uses the platform default charset and form encoding,
        // so "a b" is sent as "a+b".
        RhapsodyApi.search(100, URLEncoder.encode(name), typeStr, true, searchCallback);
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        //收到FragmentHide通知
        if (data instanceof MessageMenuObject
                && ((MessageMenuObject) data).getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
            if (handler != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (searchType == 1) {
                            if (trackAdapter != null) {
                                trackAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == backButton) {
                FragmentNavigator.popBackStack(FragRhapsodySearchMore.this);
            } else if (v == closeButton) {
                FragmentNavigator.popBackStack(FragRhapsodySearchMore.this);
            }
        }
    };

    /**
     * Handles the result of requestSearch. Both outcomes hide the loading dialog first, so it
     * closes even when the type string matches no branch.
     */
    class SearchCallback implements StringPairListCallback {

        @Override
        public void onSuccess(List list, String type, String cursor) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            if (type.equals("artist")) {
                artists = list;
                if (artists != null && artists.size() > 0) {
                    // Each non-empty result gets a new adapter built on the new list, rather than
                    // refilling an old one.
                    artistAdapter = new ArtistGridAdapter(FragRhapsodySearchMore.this);
                    artistAdapter.setArtists(artists);
                    listView.setAdapter(artistAdapter);
                }
            } else if (type.equals("track")) {
                tracks = list;
                if (tracks != null && tracks.size() > 0) {
                    trackAdapter = new TrackListAdapter2(FragRhapsodySearchMore.this);
                    trackAdapter.setTracks(tracks);
                    listView.setAdapter(trackAdapter);
                }
            } else if (type.equals("album")) {
                albums = list;
                if (albums != null && albums.size() > 0) {
                    albumAdapter = new AlbumItemAdapter(FragRhapsodySearchMore.this);
                    albumAdapter.setAlbums(albums);
                    listView.setAdapter(albumAdapter);
                }
            } else if (type.equals("playlist")) {
                playlists = list;
                if (playlists != null && playlists.size() > 0) {
                    playlistAdapter = new PlaylistAdapter2(FragRhapsodySearchMore.this);
                    playlistAdapter.setPlaylists(playlists);
                    listView.setAdapter(playlistAdapter);
                }
            }
        }

        @Override
        public void onError(Throwable t, String s) {
            // Errors only close the dialog: there is no retry, and the list keeps whatever it
            // showed before.
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
        }
    }

}
