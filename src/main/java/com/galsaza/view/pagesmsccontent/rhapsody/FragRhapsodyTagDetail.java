/*
 * Shows one tag's detail page: a title, then up to three header sections (child tags, a four-cell
 * genre menu, a playlists heading) above a pull-to-refresh list of that tag's playlists.
 * onCreateView builds the view once through initView, bindSlots and initUtils. Loading starts only
 * in onFragAnimationEnd. There the headers are added in a fixed order, with two of them delayed
 * through the shared handler. Each API callback stores its list in a field, which a later tap uses
 * to seed the next fragment. The four genre callbacks also put the first item's image into a menu
 * cell.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.nav.FragmentNavigator;

import com.pulltorefresh.library.view.PTRListView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.Genre;
import com.galsaza.model.rhapsody.Playlists;
import com.galsaza.model.rhapsody.Posts;
import com.galsaza.model.rhapsody.Station;
import com.galsaza.model.rhapsody.Tag;
import com.galsaza.view.custom_view.ExpendGridView;

import java.util.List;
import java.util.Observable;

import app.rhapsody.ListCallback;
import app.rhapsody.RhapsodyApi;
import app.rhapsody.adapter.MenuAdapter;
import app.rhapsody.adapter.PlaylistAdapter;
import app.rhapsody.adapter.TagAdapter2;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;

import app.util.DrawableTextUtils;
import app.util.TextStyleHelper;

import ui.ViewUtils;

import core.AppContext;

public class FragRhapsodyTagDetail extends FragRhapsodyBase {

    /**
     * Compared by identity in buttonClickListener, so these must be the same instances that
     * initView finds.
     */
    private Button                      backButton          = null;
    private TextView                    titleText           = null;
    private Button                      searchButton        = null;

    private Tag                         tag                 = null;
    private ExpendGridView              childrenGrid        = null;
    /**
     * One listener serves both title-bar buttons. Back pops this fragment, and search replaces it
     * with a new search fragment.
     */
    private View.OnClickListener        buttonClickListener = new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    if (v == backButton) {
                                                                        FragmentNavigator.popBackStack(FragRhapsodyTagDetail.this);
                                                                    } else if (v == searchButton) {
                                                                        FragRhapsodySearch searchFrag = new FragRhapsodySearch();
                                                                        FragmentNavigator.replaceFragment(FragRhapsodyTagDetail.this, searchFrag, true);
                                                                    }
                                                                }
                                                            };

    /**
     * Both paths close the loading dialog that onFragAnimationEnd opens. The heading is visible
     * only when at least one playlist arrived, and on error it is hidden.
     */
    ListCallback<Playlists>             playlistsCallback   = new ListCallback<Playlists>() {
                                                                @Override
                                                                public void onError(Throwable t) {
                                                                    playlistsHeader.setVisibility(View.INVISIBLE);
                                                                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                                                                }

                                                                @Override
                                                                public void onSuccess(List<Playlists> playlists) {
                                                                    if (playlists == null || playlists.size() == 0) {
                                                                        playlistsHeader.setVisibility(View.INVISIBLE);
                                                                    } else {
                                                                        playlistsHeader.setVisibility(View.VISIBLE);
                                                                    }
                                                                    // Kept so the row-click handler in bindSlots can map
                                                                    // a tapped row back to its playlist.
                                                                    FragRhapsodyTagDetail.this.playlists = playlists;
                                                                    playlistAdapter.setPlaylists(playlists);
                                                                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                                                                }
                                                            };

    private List<Playlists>             playlists;
    private PlaylistAdapter             playlistAdapter;

    // genres
    private ExpendGridView              genresGrid          = null;
    private MenuAdapter                 genreAdapter        = null;

    private List<Album>                 newReleases         = null;
    /**
     * The first album's id is formatted into a 500x500 image address for menu cell 0, the same
     * cell that opens FragRhapsodyNewReleases.
     */
    private ListCallback<Album>         newReleasesCallback = new ListCallback<Album>() {

                                                                // Counts failures since the last success; onSuccess
                                                                // resets it to zero.
                                                                int errorCount = 0;

                                                                @Override
                                                                public void onError(Throwable t) {
                                                                    errorCount++;
                                                                }

                                                                @Override
                                                                public void onSuccess(List<Album> albums) {
                                                                    errorCount = 0;
                                                                    newReleases = albums;

                                                                    if (newReleases != null && newReleases.size() != 0) {
                                                                        String url = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", newReleases.get(0).id);
                                                                        genreAdapter.setImageUrl(0, url);
                                                                    }
                                                                }

                                                            };

    private List<Posts>                 featuredPosts       = null;
    /**
     * The first post's image field is used as-is for menu cell 1, the featured cell.
     */
    private ListCallback<Posts>         postsCallback       = new ListCallback<Posts>() {

                                                                int errorCount = 0;

                                                                @Override
                                                                public void onError(Throwable t) {
                                                                    errorCount++;
                                                                }

                                                                @Override
                                                                public void onSuccess(List<Posts> posts) {
                                                                    errorCount = 0;
                                                                    featuredPosts = posts;

                                                                    if (featuredPosts != null && featuredPosts.size() != 0) {
                                                                        String url = featuredPosts.get(0).image;
                                                                        genreAdapter.setImageUrl(1, url);
                                                                    }
                                                                }

                                                            };

    private List<Album>                 popularAlbums       = null;
    /**
     * Fills menu cell 2, the popular cell, the same way newReleasesCallback fills cell 0.
     */
    private ListCallback<Album>         popularAlbumsCallback = new ListCallback<Album>() {

                                                                int errorCount = 0;

                                                                @Override
                                                                public void onError(Throwable t) {
                                                                    errorCount++;
                                                                }

                                                                @Override
                                                                public void onSuccess(List<Album> albums) {
                                                                    errorCount = 0;
                                                                    popularAlbums = albums;

                                                                    if (popularAlbums != null && popularAlbums.size() != 0) {
                                                                        String url = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", popularAlbums.get(0).id);
                                                                        genreAdapter.setImageUrl(2, url);
                                                                    }
                                                                }
                                                            };

    private List<Station>               stations            = null;
    /**
     * Fills menu cell 3, the stations cell, with the first station's large image.
     */
    private ListCallback<Station>       stationsCallback    = new ListCallback<Station>() {

                                                                int errorCount = 0;

                                                                @Override
                                                                public void onError(Throwable t) {
                                                                    errorCount++;
                                                                }

                                                                @Override
                                                                public void onSuccess(List<Station> stationsList) {
                                                                    stations = stationsList;

                                                                    if (stations != null && stations.size() != 0) {
                                                                        String url = stationsList.get(0).images.large;
                                                                        genreAdapter.setImageUrl(3, url);
                                                                    }
                                                                }

                                                            };

    View                                loadingView;
    /**
     * Created only in addPlaylistsHeader, which runs 200 ms after the animation ends, before the
     * playlists request that sets its visibility.
     */
    TextView                            playlistsHeader;

    /**
     * Returns without a header when the tag has no genres. Otherwise it inflates the menu grid,
     * wires its four cells, adds it as a list header and sends four requests keyed by the first
     * genre's id. Each callback later sets one cell's image and stores its list. A cell tapped
     * before its callback succeeds passes the list's current value, null at first, to the next
     * fragment.
     */
    private void addGenresHeader() {
        List<Genre> genres = tag.genres;
        if (genres == null || genres.size() == 0) {
            return;
        }

        View headerLayout = LayoutInflater.from(getActivity()).inflate(ResourceIdsMain.genreMenuHeader, null);
        genresGrid = (ExpendGridView) headerLayout.findViewById(ResourceIds.genreGrid);
        genreAdapter = new MenuAdapter(this);
        genreAdapter.setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Positions 0 to 3 match the setImageUrl indexes used by the four callbacks, so
                // each cell's picture comes from the list it opens.
                if (position == 0) {
                    FragRhapsodyNewReleases frag = new FragRhapsodyNewReleases();
                    frag.setAlbums(newReleases);
                    frag.setTag(tag);
                    FragmentNavigator.replaceFragment(FragRhapsodyTagDetail.this, frag, true);
                } else if (position == 1) {
                    FragRhapsodyFeatured frag = new FragRhapsodyFeatured();
                    frag.setPosts(featuredPosts);
                    frag.setFeaturedMode(2);
                    FragmentNavigator.replaceFragment(FragRhapsodyTagDetail.this, frag, true);
                } else if (position == 2) {
                    FragRhapsodyPopular frag = new FragRhapsodyPopular();
                    frag.setTag(tag);
                    frag.setAlbums(popularAlbums);
                    FragmentNavigator.replaceFragment(FragRhapsodyTagDetail.this, frag, true);
                } else if (position == 3) {
                    FragRhapsodyStations frag = new FragRhapsodyStations();
                    frag.setStations(stations);
                    frag.setGenreTag(tag);
                    FragmentNavigator.replaceFragment(FragRhapsodyTagDetail.this, frag, true);
                }
            }
        });
        // The adapter is created and attached before the requests below, because every callback
        // writes into genreAdapter.
        genresGrid.setAdapter(genreAdapter);
        // Headers stack in the order they are added, so the position of this section depends on
        // the delays in onFragAnimationEnd.
        listView.getRefreshableView().addHeaderView(headerLayout);

        RhapsodyApi.getFeaturedAlbums(tag.genres.get(0).id, 100, newReleasesCallback);
        RhapsodyApi.getEditorialPostsByGenre(tag.genres.get(0).id, 100, postsCallback);
        RhapsodyApi.getTopAlbumsByTag(tag.genres.get(0).id, 100, popularAlbumsCallback);
        RhapsodyApi.getStations(tag.genres.get(0).id, stationsCallback);
    }

    /**
     * Adds a grid of child tags when the tag has any. With an odd count, the last child is also
     * built as a separate header below the grid. For example, 5 children give lastTagIndex 4 and
     * an extra row for child 4, while 4 children give -1 and no extra row.
     */
    private void addChildTagsHeader() {
        List<Tag> subTags = tag.children;

        if (subTags != null && subTags.size() > 0) {
            View headerLayout = LayoutInflater.from(getActivity()).inflate(ResourceIdsMain.childTagsHeader, null);
            childrenGrid = (ExpendGridView) headerLayout.findViewById(ResourceIds.tagGrid);
            // with an odd count the last tag gets its own full-width row
            int lastTagIndex = tag.children.size() % 2 == 0 ? -1 : tag.children.size() - 1;
            TagAdapter2 adapter = new TagAdapter2(tag.children, lastTagIndex);
            adapter.setOnTagClickListener(new TagAdapter2.OnTagClickListener() {
                @Override
                public void onTagClick(int position, List<Tag> adapterTags) {
                    // This local tag shadows the field; the tapped child opens in a new detail
                    // page, so pages nest one level per tap.
                    Tag tag = adapterTags.get(position);
                    FragRhapsodyTagDetail frag = new FragRhapsodyTagDetail();
                    frag.setTag(tag);
                    FragmentNavigator.replaceFragment(FragRhapsodyTagDetail.this, frag, true);
                }
            });
            childrenGrid.setAdapter(adapter);
            listView.getRefreshableView().addHeaderView(headerLayout);

            // lastTagIndex is -1 exactly when the count is even, so this block runs only for odd
            // counts.
            if (lastTagIndex != -1) {
                List<Tag> adapterTags = tag.children;
                final Tag lastTag = adapterTags.get(adapterTags.size() - 1);
                final RelativeLayout lastLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(ResourceIdsMain.lastTagItem, null);
                lastLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragRhapsodyTagDetail frag = new FragRhapsodyTagDetail();
                        frag.setTag(lastTag);
                        FragmentNavigator.replaceFragment(FragRhapsodyTagDetail.this, frag, true);
                    }
                });
                // The tagItemMargin dimension is applied on the left, right and bottom of the
                // inner wrapper, not of lastLayout itself.
                RelativeLayout wrapper = (RelativeLayout) lastLayout.getChildAt(0);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) wrapper.getLayoutParams();
                lp.leftMargin = (int) (resources.getDimension(LayoutIds.tagItemMargin));
                lp.rightMargin = (int) (resources.getDimension(LayoutIds.tagItemMargin));
                lp.bottomMargin = (int) (resources.getDimension(LayoutIds.tagItemMargin));
                wrapper.setLayoutParams(lp);
                TextView title = (TextView) lastLayout.findViewById(ResourceIds.tagName);
                title.setText(lastTag.name);
                // Either lookup may return null. In that case the title keeps its inflated
                // background, but its text colour is still set below.
                Drawable drawable = DrawableTextUtils.getAppDrawable(ZentaliaApplication.instance, 0, "sourcehome_raphsody_004");
                if (drawable != null) {
                    drawable = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, drawable, AppContext.resources.getColor(StringIds.themeTextColor));
                    if (drawable != null) {
                        title.setBackground(drawable);
                    }
                }
                title.setTextColor(AppContext.resources.getColor(StringIds.themeTextColor));
                listView.getRefreshableView().addHeaderView(lastLayout);
            }
        }
    }

    /**
     * Builds the playlists heading in code rather than from a layout: full width, a fixed height
     * from resources, pixel text size, centred, fake-bold and upper-cased. It starts visible, and
     * playlistsCallback later hides or shows it.
     */
    private void addPlaylistsHeader() {
        playlistsHeader = new TextView(getActivity());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) resources.getDimension(LayoutIds.playlistsHeaderHeight));
        playlistsHeader.setLayoutParams(lp);
        playlistsHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(LayoutIds.playlistsHeaderTextSize));
        playlistsHeader.setTextColor(AppContext.resources.getColor(StringIds.themeTextColor));
        playlistsHeader.getPaint().setFakeBoldText(true);
        playlistsHeader.setGravity(Gravity.CENTER);
        TextStyleHelper.setTextAndStyle(playlistsHeader, DrawableTextUtils.getDisplayString("torraria_Playlists").toUpperCase(), 0);
        listView.getRefreshableView().addHeaderView(playlistsHeader);
    }

    private void initExtras() {
    }

    /**
     * Must be called before the enter animation ends; with a null tag, onFragAnimationEnd sets no
     * title and loads nothing.
     */
    public void setTag(Tag tag) {
        this.tag = tag;
    }

    @Override
    public void bindSlots() {
        backButton.setOnClickListener(buttonClickListener);
        searchButton.setOnClickListener(buttonClickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                pos -= listView.getRefreshableView().getHeaderViewsCount();
                if (pos >= 0 && pos < playlists.size()) {
                    Playlists playlist = playlists.get(pos);
                    FragRhapsodyPlaylistTracks frag = new FragRhapsodyPlaylistTracks();
                    frag.setPlaylist(playlist);
                    FragmentNavigator.replaceFragment(FragRhapsodyTagDetail.this, frag, true);
                }
            }

        });
    }

    @Override
    public void initUtils() {
        ViewUtils.applyStyle(cview, true);
        initExtras();
    }

    @Override
    public void initView() {
        loadingView = cview.findViewById(ResourceIds.loadingView);
        // Made visible here and not changed anywhere in this class.
        loadingView.setVisibility(View.VISIBLE);
        backButton = (Button) cview.findViewById(ResourceIds.backButton);
        titleText = (TextView) cview.findViewById(ResourceIds.titleText);
        searchButton = (Button) cview.findViewById(ResourceIds.searchButton);
        // Its click listener is still bound in bindSlots, but it starts hidden.
        searchButton.setVisibility(View.INVISIBLE);
        initPageView(cview);
        listView = (PTRListView) cview.findViewById(ResourceIds.listView);
        listView.getRefreshableView().setDivider(new ColorDrawable(resources.getColor(StringIds.dividerColor)));
        playlistAdapter = new PlaylistAdapter(this);
        // The playlist adapter is attached before any header exists; headers are added later in
        // onFragAnimationEnd.
        listView.setAdapter(playlistAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cview is kept across calls, so a returning view reuses the same hierarchy and skips
        // setup. initView must run before bindSlots, which uses the buttons and listView it finds.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.rhapsodyListPage, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    protected void onFragAnimationEnd() {
        super.onFragAnimationEnd();

        if (this.tag == null) {
            return;
        }

        titleText.setText(this.tag.name);

        addChildTagsHeader();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addGenresHeader();
            }
        }, 100);

        showLoadingDialog(DrawableTextUtils.getDisplayString("playview_Loading____"), true, 5000L);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addPlaylistsHeader();
                // Playlists are requested by the tag's own id, while the genre requests use the id
                // of its first genre.
                RhapsodyApi.getPlaylistsByGenre(tag.id, 20, playlistsCallback);
            }
        }, 200);

    }

    int scrollPosition4 = 0;
    int scrollOffset    = 0;
    @Override
    public void onPause() {
        super.onPause();
        // Stores the first visible row and its top pixel offset, with 0 when no row is laid out,
        // so onResume can put that row back at the same place.
        scrollPosition4 = listView.getRefreshableView().getFirstVisiblePosition();
        View v = listView.getRefreshableView().getChildAt(0);
        scrollOffset = (v == null) ? 0 : v.getTop();
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.getRefreshableView().setSelectionFromTop(scrollPosition4, scrollOffset);
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        if (data instanceof MessageMenuObject) {
            MessageMenuObject obj = (MessageMenuObject) data;
            if (obj.getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (playlistAdapter != null) {
                                playlistAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }
    }
}
