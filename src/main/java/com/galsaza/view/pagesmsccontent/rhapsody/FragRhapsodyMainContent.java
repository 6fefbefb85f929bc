/*
 * Builds the main browse page of a music service: a header with back, a hidden search button and a
 * slide-out menu, plus tiles for top tracks, a rotating featured post, new releases and popular
 * artists, and grids of genre and mood tags. After the activity is created, a delayed runnable
 * requests each empty section through RhapsodyApi. Each callback stores its list, draws a cover or
 * grid and sets a static loaded flag, and hideLoadingIfDone closes the wait dialog once all six
 * flags are true. Taps on tiles either open another fragment through FragmentNavigator or, for top
 * tracks and the featured post, add an entry to the recently played directory and start playback,
 * or save an alarm context when bAlarmMode is set. Logout, account-in-use and logged-out events
 * are handled with dialogs, and a finished logout or an acknowledged logged-out notice replaces
 * the whole back stack with the login fragment.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.rhapsody.ListCallback;
import app.rhapsody.MusicServiceAccounts;
import app.rhapsody.PairCallback;
import app.rhapsody.RhapsodyAccountManager;
import app.rhapsody.RhapsodyApi;
import app.rhapsody.RhapsodyApiUrls;
import app.rhapsody.GenreTagCache;
import app.rhapsody.adapter.MenuAdapter2;
import app.rhapsody.adapter.TagAdapter;
import app.rhapsody.adapter.TagAdapter2;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.nav.FragmentNavigator;

import app.cache.MusicDirectoryCache;
import app.login.PlayListBuilder;
import listinfo.ListInfoItem;
import core.AppContext;
import app.res.R;
import app.res.ResourceIdsFourth;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;
import ui.ViewUtils;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.pulltorefresh.library.view.PTRScrollView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.Artist;
import com.galsaza.model.rhapsody.Images;
import com.galsaza.model.rhapsody.TorrariaSourceItem;
import com.galsaza.model.rhapsody.Posts;
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;
import com.galsaza.model.rhapsody.RhapsodyLoginBaseItem;
import com.galsaza.model.rhapsody.Station;
import com.galsaza.model.rhapsody.Tag;
import com.galsaza.model.rhapsody.Tracks;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;
import com.galsaza.view.custom_view.ExpendGridView;
import com.galsaza.view.dlg.ActionDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

/**
 * Relies on the base class for cview, handler, resources, selectedUUID, bAlarmMode and the loading
 * and cover helpers. onCreate must run before onCreateView, because initView reads
 * userInfo.username.
 */
public class FragRhapsodyMainContent extends FragRhapsodyBase {

    /**
     * These flags are static, so every instance of this fragment shares them. Each is set false
     * just before its request and set true in its callback on success, on an empty result and on
     * error. genresLoaded and moodsLoaded are both fed by the single tags request.
     */
    private static boolean tracksLoaded = false;
    private static boolean postsLoaded = false;
    private static boolean albumsLoaded = false;
    private static boolean artistsLoaded = false;
    private static boolean genresLoaded = false;
    private static boolean moodsLoaded = false;

    /*------- Sliding menu bar ------*/
    private Button backButton = null;
    private TextView titleLabel = null;
    private Button searchButton = null;
    private LinearLayout menuLayout = null;
    private ListView menuList = null;
    private MenuAdapter2 menuAdapter;
    private ImageView menuToggle = null;
    private TextView usernameLabel = null;
    private TextView headerUsernameLabel = null;
    private TextView logoutLabel = null;

    /**
     * One listener serves every clickable view registered in bindSlots and picks the action by
     * comparing the clicked view's identity against the fields. A view must therefore be assigned
     * in initView, or from the menu header, before bindSlots registers it. A tap on menuToggle
     * flips menuLayout between VISIBLE and GONE, and a tap on the menu layout itself closes it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backButton) {
                goBack();
            } else if (v == searchButton) {
                FragmentNavigator.replaceFragment(FragRhapsodyMainContent.this, new FragRhapsodySearch(), true);
            } else if (v == menuToggle) {
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    menuLayout.setVisibility(View.GONE);
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                }
            } else if (v == menuLayout) {
                menuLayout.setVisibility(View.GONE);
            } else if (v == logoutLabel) {
                showLogoutDialog();
            } else if (v == topTracksLayout || v == topTracksButton) {
                playTopTracks();
            } else if (v == postTitle) {
                openFeaturedPost();
            } else if (v == postFavoriteButton) {
                addFeaturedToRecent();
            } else if (v == viewMoreFeaturedLabel || v == featuredLayout) {
                // no action for these views
            } else if (v == newReleasesLayout) {
                FragmentNavigator.replaceFragment(FragRhapsodyMainContent.this, new FragRhapsodyNewReleases(), true);
            } else if (v == popularLayout) {
                FragmentNavigator.replaceFragment(FragRhapsodyMainContent.this, new FragRhapsodyPopular(), true);
            }
        }
    };
    /*-------------- MY STUFF ---------------*/
    //--------- TOP TRACKS LAYOUT --------------
    private RelativeLayout topTracksLayout;
    private ImageView topTracksCover;
    private ImageButton topTracksButton;
    private TextView networkLabel;
    //--------- FEATURED LAYOUT -----------
    private RelativeLayout featuredLayout;
    private ImageView postCover;
    private ImageButton postFavoriteButton;
    private TextView viewMoreFeaturedLabel;
    private TextView postTitle;
    private TextView featuredHeader;
    //---------- NEW ALBUMS -----------
    private RelativeLayout newReleasesLayout;
    private ImageView newReleasesCover;
    private TextView newForYouLabel;
    //---------- POPULAR --------------
    private RelativeLayout popularLayout;
    private ImageView artistCover;
    private TextView popularLabel;

    //--------- GENRES -----------
    private LinearLayout genresLayout;
    private ExpendGridView genresGrid;
    private TextView genresMoreLabel;

    //---------- MOODS ----------
    private LinearLayout moodsLayout;
    private ExpendGridView moodsGrid;

    private ActionDialog logoutDialog = null;
    /*-------------------------------------*/

    private RhapsodyGetUserInfoItem userInfo;

    List<Tracks> topTracks = null;
    /**
     * A null or empty result still sets tracksLoaded so the wait dialog can close. Only a
     * non-empty list replaces topTracks, and the tile cover comes from the first track's album.
     */
    ListCallback<Tracks> topTracksCallback = new ListCallback<Tracks>() {
        @Override
        public void onSuccess(List<Tracks> items) {
            if (items == null || items.size() == 0) {
                tracksLoaded = true;
                hideLoadingIfDone();
                return;
            }
            topTracks = items;
            showTopTracksCover();
            tracksLoaded = true;
            hideLoadingIfDone();
        }

        @Override
        public void onError(Throwable error) {
            tracksLoaded = true;
            hideLoadingIfDone();
        }
    };

    List<Posts> posts = null;
    Posts featuredPost = null;
    /**
     * Fewer than three posts is handled like no result, because FeaturedRotator picks posts by
     * index modulo 3. With three or more, loadPostDetails starts the rotator and prefetches each
     * post's detail.
     */
    ListCallback postsCallback = new ListCallback<Posts>() {
        @Override
        public void onSuccess(List<Posts> items) {
            if (items == null || items.size() < 3) {
                postsLoaded = true;
                hideLoadingIfDone();
                return;
            }
            posts = items;
            loadPostDetails();
            postsLoaded = true;
            hideLoadingIfDone();
        }

        @Override
        public void onError(Throwable error) {
            postsLoaded = true;
            hideLoadingIfDone();
        }
    };
    /**
     * Created once by loadPostDetails; onDestroy stops it and drops the reference.
     */
    FeaturedRotator featuredRotator = null;
    /**
     * Holds post details fetched by PostLookupCallback under the uid that the lookup reports.
     * addFeaturedToRecent reads it by featuredPost.id and requests the detail itself when there is
     * no entry.
     */
    private Map<String, Posts> postsByKey = new HashMap<String, Posts>();
    /**
     * Receives one post detail and caches it every time. With addToRecent false it is only a
     * prefetch. With true it finishes the same play-or-alarm steps as addFeaturedToRecent, for a
     * detail that was not yet cached when the user tapped. onError leaves the cache unchanged, so
     * the next tap asks again.
     */
    class PostLookupCallback implements PairCallback<Posts, String> {
        private final boolean addToRecent;
        public PostLookupCallback(boolean addToRecent) {
            this.addToRecent = addToRecent;
        }
        @Override
        public void onSuccess(Posts p, String uid) {
            postsByKey.put(uid, p);

            if (!addToRecent) {
                return;
            }

            TorrariaSourceItem item = new TorrariaSourceItem();
            item.Name = p.name;
            item.Source = getSourceName();
            item.loginUserName = MusicServiceAccounts.getInstance().getAccount(selectedUUID, getSourceName()).username;
            item.SearchUrl = p.getSearchUrl();

            // In alarm mode the post is saved as the alarm's music, with its image as the cover,
            // and nothing is played.
            if (bAlarmMode) {
                item.PicUrl = p.image;
                setAlarm(item);
                return;
            }

            RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(getSourceName());
            // isLogin becomes 1 only when the stored user info's msg equals "Auto_Define"; only
            // then is userID filled with the username.
            if (userInfo != null && userInfo.msg != null && userInfo.msg.equals("Auto_Define")) {
                item.isLogin = 1;
                item.userID = userInfo.username;
            } else {
                item.isLogin = 0;
            }

            // The entry is added to the recently played directory before playAlbumList starts the
            // queue with a single empty AlbumInfo at index 0. The loading indicator is shown after
            // that.
            MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildRhapsodyList(p.covert2PlayItem(), item.SearchUrl));
            QueueActions.playAlbumList(item, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0);
            showLoadingIndicator(true);
        }

        @Override
        public void onError(Throwable error, String data) {

        }
    }

    List<Album> albums = null;
    /**
     * The list is stored even when null or empty, because showAlbumCover returns early in that
     * case; albumsLoaded is set either way.
     */
    ListCallback albumsCallback = new ListCallback<Album>() {
        @Override
        public void onSuccess(List<Album> items) {
            albums = items;
            showAlbumCover();
            albumsLoaded = true;
            hideLoadingIfDone();
        }

        @Override
        public void onError(Throwable error) {
            albumsLoaded = true;
            hideLoadingIfDone();
        }
    };

    List<Artist> artists = null;
    /**
     * Same pattern as the albums callback: showArtistCover guards against a null or empty list,
     * and the flag is set on every path.
     */
    ListCallback artistsCallback = new ListCallback<Artist>() {
        @Override
        public void onSuccess(List<Artist> items) {
            artists = items;
            showArtistCover();
            artistsLoaded = true;
            hideLoadingIfDone();
        }

        @Override
        public void onError(Throwable error) {
            artistsLoaded = true;
            hideLoadingIfDone();
        }
    };

    List<Tag> genres = null, moods = null;
    /**
     * One tag list feeds both grids: showGenres takes the head and showMoods takes the rest, and
     * each sets its own flag. On error both flags are set, so the dialog is not held open.
     */
    ListCallback tagsCallback = new ListCallback<Tag>() {
        @Override
        public void onSuccess(List<Tag> items) {
            showGenres(items);
            showMoods(items);
        }

        @Override
        public void onError(Throwable error) {
            genresLoaded = true;
            moodsLoaded = true;
            hideLoadingIfDone();
        }
    };

    /**
     * With an empty or null list the genres grid is never inflated and only the flag is set. The
     * grid is inflated from its ViewStub on first use only, because genresLayout stays null until
     * inflateGenres runs.
     */
    private void showGenres(List<Tag> items) {
        if (items == null || items.size() == 0) {
            genresLoaded = true;
            hideLoadingIfDone();
            return;
        }
        if (genres != null) {
            genres.clear();
        }
        // Torraria shows the first 8 tags as genres, otherwise the first 12
        int idxSrc;
        if (isRhapsody()) {
            idxSrc = 8;
        } else {
            idxSrc = 12;
        }

        // For example, with 20 tags and isRhapsody() true, genres becomes a copy of tags 0 to 7.
        // With 5 tags the incoming list itself is used, not a copy.
        if (items.size() < idxSrc) {
            genres = items;
        } else {
            genres = new ArrayList<>(items.subList(0, idxSrc));
        }
        if (genresLayout == null) {
            inflateGenres();
        }
        TagAdapter2 adapter = new TagAdapter2(genres, -1);
        genresGrid.setAdapter(adapter);
        genresLoaded = true;
        hideLoadingIfDone();
    }

    /**
     * Moods are the tags from index idxSrc to the end, so they exist only when there are more tags
     * than the genre limit.
     */
    private void showMoods(List<Tag> items) {
        if (items == null || items.size() == 0) {
            moodsLoaded = true;
            hideLoadingIfDone();
            return;
        }

        // the tags after the genres are shown as moods
        int idxSrc, idxDst;
        if (isRhapsody()) {
            idxSrc = 8;
        } else {
            idxSrc = 12;
        }
        // For example, 20 tags with isRhapsody() true gives moods 8 to 19, twelve entries. With 8
        // or fewer tags no mood grid is inflated and moodsLoaded is simply set.
        idxDst = items.size();
        if (idxDst <= idxSrc) {
            moodsLoaded = true;
            hideLoadingIfDone();
            return;
        }

        if (moodsLayout == null) {
            inflateMoods();
        }
        if (moods != null) {
            moods.clear();
        }
        moods = new ArrayList<>(items.subList(idxSrc, idxDst));
        // The mood list is also stored in GenreTagCache, which onDestroy clears. Unlike
        // TagAdapter2 for genres, TagAdapter also receives this fragment.
        GenreTagCache.getInstance().setTags(moods);
        TagAdapter adapter = new TagAdapter(this, moods);
        moodsGrid.setAdapter(adapter);
        moodsLoaded = true;
        hideLoadingIfDone();
    }

    /**
     * A ViewStub can be inflated only once, which is why callers check genresLayout for null
     * first. The stub replaces itself with its layout, so the new views are then looked up in
     * cview.
     */
    private void inflateGenres() {
        ViewStub stub = (ViewStub) cview.findViewById(R.id.vstub_genres);
        stub.inflate();
        genresLayout = (LinearLayout) cview.findViewById(R.id.genres_layout);
        genresGrid = (ExpendGridView) cview.findViewById(R.id.genres_grid);
        genresMoreLabel = (TextView) cview.findViewById(R.id.browse_genres_label);
        genresGrid.setFocusable(false);
        genresMoreLabel.setTextColor(AppContext.AppContextHolder.getColor(StringIds.genreLabelColor));
        genresMoreLabel.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_BROWSE_GENRES___MORE"));
        // The click position indexes the genres field, which is the same list given to the grid's
        // adapter.
        genresGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragRhapsodyTagDetail f = new FragRhapsodyTagDetail();
                f.setTag(genres.get(position));
                FragmentNavigator.replaceFragment(FragRhapsodyMainContent.this, f, true);
            }
        });
    }

    /**
     * Same one-time inflation as the genres grid. Clicks index into moods, the list held by the
     * grid's TagAdapter.
     */
    private void inflateMoods() {
        ViewStub stub = (ViewStub) cview.findViewById(R.id.vstub_moods);
        stub.inflate();
        moodsLayout = (LinearLayout) cview.findViewById(R.id.moods_layout);
        moodsGrid = (ExpendGridView) cview.findViewById(R.id.moods_grid);
        moodsGrid.setFocusable(false);
        moodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragRhapsodyTagDetail f = new FragRhapsodyTagDetail();
                f.setTag(moods.get(position));
                FragmentNavigator.replaceFragment(FragRhapsodyMainContent.this, f, true);
            }
        });
    }

    ActionDialog loggedOutDialog = null;
    ActionDialog inUseDialog = null;

    /**
     * Must run after initView, since it registers listeners on views found there, including
     * logoutLabel from the menu header.
     */
    @Override
    public void bindSlots() {
        backButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        menuToggle.setOnClickListener(clickListener);
        logoutLabel.setOnClickListener(clickListener);
        menuLayout.setOnClickListener(clickListener);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header views are counted in the position, so their count is subtracted, and
                // a tap on the header gives a negative index that is ignored. Only the first real
                // row (index 0) has an action: it marks My Music as selected and opens
                // FragRhapsodyMyMusic.
                int idx = position - menuList.getHeaderViewsCount();
                if (idx < 0) {
                    return;
                }
                if (idx == 0) {
                    // my music
                    menuAdapter.setSelectedName(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_My_Music"));
                    FragmentNavigator.replaceFragment(FragRhapsodyMainContent.this, new FragRhapsodyMyMusic(), true);
                }
            }
        });
        topTracksLayout.setOnClickListener(clickListener);
        topTracksButton.setOnClickListener(clickListener);
        featuredLayout.setOnClickListener(clickListener);
        postFavoriteButton.setOnClickListener(clickListener);
        viewMoreFeaturedLabel.setOnClickListener(clickListener);
        postTitle.setOnClickListener(clickListener);
        newReleasesLayout.setOnClickListener(clickListener);
        popularLayout.setOnClickListener(clickListener);
    }

    @Override
    public void initUtils() {
        ViewUtils.initViewTree(cview, true);
        updateTheme();
    }

    RelativeLayout rootLayout;
    /**
     * Applies the themed background only when both the root layout and the drawable exist.
     */
    private void updateTheme() {
        if (rootLayout != null) {
            Drawable d = resources.getDrawable(ResourceIdsMain.mainBackground);
            if (d != null) {
                rootLayout.setBackground(d);
            }
        }
    }

    @Override
    public void initView() {
        backButton = (Button) cview.findViewById(R.id.btnBack);
        titleLabel = (TextView) cview.findViewById(R.id.vtitle);
        searchButton = (Button) cview.findViewById(R.id.vSearch);
        scrollView = (PTRScrollView) cview.findViewById(R.id.pullrefresh);
        menuLayout = (LinearLayout) cview.findViewById(R.id.pagerAddPages);
        rootLayout = (RelativeLayout) cview.findViewById(R.id.rootLayout);
        menuList = (ListView) cview.findViewById(R.id.vdev_list);
        menuToggle = (ImageView) cview.findViewById(R.id.menu_image);
        usernameLabel = (TextView) cview.findViewById(R.id.main_username_label);
        usernameLabel.setFocusable(true);
        usernameLabel.setFocusableInTouchMode(true);

        //--------- MY STUFF ------------
        topTracksLayout = (RelativeLayout) cview.findViewById(R.id.top_tracks_layout);
        topTracksCover = (ImageView) cview.findViewById(R.id.top_tracks_cover);
        topTracksCover.setScaleType(ImageView.ScaleType.FIT_XY);
        topTracksButton = (ImageButton) cview.findViewById(R.id.top_tracks_button);
        networkLabel = (TextView) cview.findViewById(R.id.listener_network_label);
        networkLabel.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_LISTENER_NETWORK"));

        // FEATURED:
        featuredLayout = (RelativeLayout) cview.findViewById(R.id.newsLayout);
        postCover = (ImageView) cview.findViewById(R.id.newsCover);
        postCover.setScaleType(ImageView.ScaleType.FIT_XY);
        postFavoriteButton = (ImageButton) cview.findViewById(R.id.newsFavoriteButton);
        viewMoreFeaturedLabel = (TextView) cview.findViewById(R.id.featuredViewMoreLabel);
        postTitle = (TextView) cview.findViewById(R.id.newsTitle);
        featuredHeader = (TextView) cview.findViewById(R.id.featuredHeader);
        featuredHeader.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Featured").toUpperCase());
        viewMoreFeaturedLabel.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_VIEW_MORE_FEATURED_MUSIC"));

        //--------- NEW FOR YOU ----------------
        newReleasesLayout = (RelativeLayout) cview.findViewById(R.id.newreleasesLayout);
        newReleasesCover = (ImageView) cview.findViewById(R.id.newreleasesCover);
        newReleasesCover.setScaleType(ImageView.ScaleType.FIT_XY);
        newForYouLabel = (TextView) cview.findViewById(R.id.new_release_label);
        newForYouLabel.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_NEW_FOR_YOU"));

        // ------------ POPULAR -------------
        popularLayout = (RelativeLayout) cview.findViewById(R.id.popularLayout);
        artistCover = (ImageView) cview.findViewById(R.id.popularCover);
        artistCover.setScaleType(ImageView.ScaleType.FIT_XY);
        popularLabel = (TextView) cview.findViewById(R.id.popular_label);
        popularLabel.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_POPULAR"));

        if (isRhapsody()) {
            titleLabel.setText("Torraria");
        } else {
            titleLabel.setText("Aldi Life Musik");
        }

        // INVISIBLE hides the search button but keeps its space in the layout, now sized to wrap
        // its content.
        searchButton.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) searchButton.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        searchButton.setLayoutParams(lp);

        initPageView(cview);

        // The header is inflated with no parent and added as not selectable, and it is added
        // before setAdapter, as older Android versions require. The logout label and the second
        // username label exist only inside this header view.
        View headerView = View.inflate(getActivity(), R.layout.frag_torraria_main_menu, null);
        menuList.addHeaderView(headerView, null, false);
        usernameLabel.setText(userInfo.username);
        menuAdapter = new MenuAdapter2();
        menuList.setAdapter(menuAdapter);
        headerUsernameLabel = (TextView) headerView.findViewById(R.id.vgroup_name);
        logoutLabel = (TextView) headerView.findViewById(R.id.main_logout_button);
        logoutLabel.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Logout").toLowerCase());
        headerUsernameLabel.setText(userInfo.username);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topTracks == null || topTracks.size() == 0) {
                    showLoadingDialog(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Please_wait"), true, 10000);
                    tracksLoaded = false;
                    RhapsodyApi.getTopTracks(1, 0, topTracksCallback);
                }
                // Posts count as missing below three, matching the rule in postsCallback.
                if (posts == null || posts.size() < 3) {
                    showLoadingDialog(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Please_wait"), true, 10000);
                    postsLoaded = false;
                    RhapsodyApi.getEditorialPosts(3, 0, postsCallback);
                }
                if (albums == null || albums.size() == 0) {
                    showLoadingDialog(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Please_wait"), true, 10000);
                    albumsLoaded = false;
                    RhapsodyApi.getTopAlbums(1, 0, albumsCallback);
                }
                if (artists == null || artists.size() == 0) {
                    showLoadingDialog(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Please_wait"), true, 10000);
                    artistsLoaded = false;
                    RhapsodyApi.getTopArtists(1, 0, artistsCallback);
                }
                // The tags request feeds both genres and moods, so both flags are reset together.
                if (genres == null || genres.size() == 0) {
                    showLoadingDialog(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Please_wait"), true, 10000);
                    genresLoaded = false;
                    moodsLoaded = false;
                    RhapsodyApi.getGenres(tagsCallback);
                }
            }
        }, 150);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (userInfo == null) {
            userInfo = MusicServiceAccounts.getInstance().getAccount(selectedUUID, getSourceName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (cview == null) {
            cview = inflater.inflate(R.layout.frag_torraria_main, null);
            initView();
            bindSlots();
            initUtils();
        }

        return cview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GenreTagCache.getInstance().clear();
        if (featuredRotator != null) {
            featuredRotator.setRunning(false);
            featuredRotator = null;
        }
    }

    @Override
    protected void dismissDialogsOnAccountInUse() {
        if (getActivity() == null) {
            return;
        }
        super.dismissDialogsOnAccountInUse();
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
        showInUseDialog();
    }

    @Override
    protected void dismissDialogsOnLogout() {
        if (getActivity() == null) {
            return;
        }
        super.dismissDialogsOnLogout();

        if (RhapsodyApiUrls.enabled) {
            // logout was started from this page; skip the dialog
            RhapsodyApiUrls.enabled = false;
            return;
        }

        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
        showHasLogoutDlg();
    }

    /**
     * Any open prompt is dismissed and replaced, so only one logout prompt exists at a time. The
     * right button sets RhapsodyApiUrls.enabled before calling logout, which lets
     * dismissDialogsOnLogout recognise the event that follows.
     */
    private void showLogoutDialog() {
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
        logoutDialog = new ActionDialog(getActivity(), ResourceIdsFourth.actionDialogTheme);
        logoutDialog.show();
        logoutDialog.setTitle(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Logout"));
        logoutDialog.setMessage(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Would_you_like_to_log_out_"));
        logoutDialog.setLeftButtonTextAndColor(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Cancel"), AppContext.AppContextHolder.getColor(StringIds.dialogButtonColor));
        logoutDialog.setRightButtonTextAndColor(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Log_Out"), AppContext.AppContextHolder.getColor(StringIds.dialogButtonColor));
        logoutDialog.setConfirmOnly(true);
        logoutDialog.setCanceledOnTouchOutside(false);
        logoutDialog.setActionListener(new ActionDialog.DialogActionListener() {
            @Override
            public void onRightButtonClicked() {
                RhapsodyApiUrls.enabled = true;
                logout();
                logoutDialog.dismiss();
            }

            @Override
            public void onLeftButtonClicked() {
                logoutDialog.dismiss();
            }
        });

    }

    /**
     * The notice cannot be closed with back or an outside touch; only its confirm button dismisses
     * it. The message key depends on isRhapsody().
     */
    private void showInUseDialog() {
        if (getActivity() == null) {
            return;
        }
        if (inUseDialog != null && inUseDialog.isShowing()) {
            inUseDialog.dismiss();
            inUseDialog = null;
        }
        inUseDialog = new ActionDialog(getActivity(), ResourceIdsFourth.actionDialogTheme);
        inUseDialog.show();
        inUseDialog.setTitle(null);

        String torrariaString = DrawableTextUtils.getDisplayString("content_Torraria_account_is_in_use_in_another_location_");

        String s = torrariaString;
        if (!isRhapsody()) {
            s = DrawableTextUtils.getDisplayString("torraria_Aldi_Life_account_is_in_use_in_another_location_");
        }
        inUseDialog.setMessage(s);
        inUseDialog.setConfirmText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Confirm"));
        inUseDialog.setConfirmOnly(false);
        inUseDialog.setCanceledOnTouchOutside(false);
        inUseDialog.setCancelable(false);
        inUseDialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inUseDialog.dismiss();
            }
        });
    }

    /**
     * Follows the same pattern as the in-use notice, but confirming also clears the back stack and
     * opens the login fragment, if the fragment is still attached.
     */
    private void showHasLogoutDlg() {
        if (getActivity() == null) {
            return;
        }
        if (loggedOutDialog != null && loggedOutDialog.isShowing()) {
            loggedOutDialog.dismiss();
            loggedOutDialog = null;
        }
        loggedOutDialog = new ActionDialog(getActivity(), ResourceIdsFourth.actionDialogTheme);
        loggedOutDialog.show();
        loggedOutDialog.setTitle(null);
        String torrariaString = DrawableTextUtils.getDisplayString("torraria_Torraria_account_has_logout");
        String s = torrariaString;
        if (!isRhapsody()) {
            s = DrawableTextUtils.getDisplayString("torraria_Aldi_Life_account_has_logout");
        }
        loggedOutDialog.setMessage(s);

        loggedOutDialog.setConfirmText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_I_got_it"));
        loggedOutDialog.setConfirmOnly(false);
        loggedOutDialog.setCanceledOnTouchOutside(false);
        loggedOutDialog.setCancelable(false);
        loggedOutDialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loggedOutDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                FragmentNavigator.popAllAndReplaceFragment(FragRhapsodyMainContent.this, new FragRhapsodyLogin(), true);
            }
        });
    }

    /**
     * On success the saved account for this source is cleared with saveAccount(null, "", ...), and
     * the move to the login fragment is posted to handler so it runs on the handler's thread. On
     * failure a toast is shown and RhapsodyApiUrls.enabled is reset, so a later logout event is
     * not taken for this page's own.
     */
    private void logout() {
        showLoadingDialog(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Logging_out___"), true, 10000);
        RhapsodyAccountManager.getInstance().logout(selectedUUID, getSourceName(), new RhapsodyAccountManager.LoginCallback() {
            @Override
            public void onSuccess(RhapsodyLoginBaseItem item) {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                MusicServiceAccounts.getInstance().saveAccount(null, "", getSourceName());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FragmentNavigator.popAllAndReplaceFragment(FragRhapsodyMainContent.this, new FragRhapsodyLogin(), true);
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Log_out_failed"));
                RhapsodyApiUrls.enabled = false;
            }
        });
    }

    /**
     * Background thread that shows the posts in turn, one every 5000 ms. k counts up from 0, and
     * posts.get(k % 3) gives indices 0, 1, 2, 0 and so on, so posts must hold at least three
     * items; loadPostDetails checks this before starting it. It writes featuredPost on this thread
     * and posts a runnable to handler that sets the title and cover from it. The loop ends once
     * running is false.
     */
    class FeaturedRotator extends Thread {
        private volatile boolean running = true;

        public void setRunning(boolean r) {
            running = r;
        }

        @Override
        public void run() {
            super.run();
            int k = 0;
            while (running) {
                if (posts == null) {
                    continue;
                }
                featuredPost = posts.get(k % 3);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        postTitle.setText(featuredPost.name);
                        loadCoverImage(postCover, featuredPost.image);
                    }
                });
                // An interrupt is only printed; the loop goes on and rechecks running.
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                k = k + 1;
            }
        }
    }

    /**
     * Does nothing until the rotator has chosen a post, and outside alarm mode an expired
     * subscription stops it. If the post's detail is not cached yet, it is requested with
     * PostLookupCallback(true), which finishes these steps when the detail arrives. Otherwise the
     * source item is built from the cached detail.
     */
    private void addFeaturedToRecent() {
        if (featuredPost == null) {
            return;
        }
        if (!bAlarmMode && checkSubscriptionExpired()) {
            return;
        }

        Posts p = postsByKey.get(featuredPost.id);
        if (p == null) {
            RhapsodyApi.getPostDetail(featuredPost.id, new PostLookupCallback(true), false);
            return;
        }

        TorrariaSourceItem item = new TorrariaSourceItem();
        item.Name = p.name;
        item.Source = getSourceName();
        item.loginUserName = MusicServiceAccounts.getInstance().getAccount(selectedUUID, getSourceName()).username;
        item.SearchUrl = p.getSearchUrl();

        if (bAlarmMode) {
            item.PicUrl = p.image;
            setAlarm(item);
            return;
        }

        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(getSourceName());
        if (userInfo != null && userInfo.msg != null && userInfo.msg.equals("Auto_Define")) {
            item.isLogin = 1;
            item.userID = userInfo.username;
        } else {
            item.isLogin = 0;
        }

        // The play item comes from the cached detail's covert2PlayItem and is stored under
        // "Recently played" with "favorite". The queue is then started with one empty AlbumInfo at
        // index 0.
        MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildRhapsodyList(p.covert2PlayItem(), item.SearchUrl));
        QueueActions.playAlbumList(item, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0);
        showLoadingIndicator(true);
    }

    /*--------------- TOP TRACKS ----------------*/
    private void playTopTracks() {
        if (!bAlarmMode && checkSubscriptionExpired()) {
            return;
        }
        if (topTracks == null || topTracks.size() == 0) {
            return;
        }
        Tracks track = topTracks.get(0);
        if (track == null) {
            return;
        }

        TorrariaSourceItem item = new TorrariaSourceItem();
        item.Name = "torraria top tracks";
        item.Source = getSourceName();
        item.loginUserName = MusicServiceAccounts.getInstance().getAccount(selectedUUID, getSourceName()).username;
        // The search URL is the top-tracks URL template filled with a fixed id string, 100 and 0.
        item.SearchUrl = String.format(RhapsodyApiUrls.getTopTracksUrl(), "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", 100, 0);
        // In alarm mode the cover is set only when the first track has an album, and the alarm
        // context is saved instead of playing.
        if (bAlarmMode) {
            if (track.album != null) {
                item.PicUrl = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", track.album.id);
            }
            setAlarm(item);
            return;
        }

        RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(getSourceName());
        if (userInfo != null && userInfo.msg != null && userInfo.msg.equals("Auto_Define")) {
            item.isLogin = 1;
            item.userID = userInfo.username;
        } else {
            item.isLogin = 0;
        }

        // A Station named and keyed by item.Name becomes the play item added to the recently
        // played directory. Its large image is the first track's album cover when there is one.
        Station s = new Station();
        s.name = item.Name;
        s.id = item.Name;
        if (track.album != null) {
            Images images = new Images();
            images.large = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", track.album.id);
            s.images = images;
        }
        LPPlayItem pi = s.covert2PlayItem();
        pi.setStepType(0);
        MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildRhapsodyList(pi, item.SearchUrl));
        QueueActions.playAlbumList(item, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0);
        showLoadingIndicator(true);
    }

    /**
     * Starts the rotator at most once, then prefetches the detail of every post with
     * PostLookupCallback(false). This fills postsByKey, so later taps on the favorite button can
     * play without waiting.
     */
    private void loadPostDetails() {
        if (posts == null || posts.size() < 3) {
            return;
        }
        if (featuredRotator == null) {
            featuredRotator = new FeaturedRotator();
            featuredRotator.start();
        }
        for (int i=0; i<posts.size(); i++) {
            RhapsodyApi.getPostDetail(posts.get(i).id, new PostLookupCallback(false), true);
        }
    }

    /**
     * Opens the post the rotator is showing now. Before the first rotation featuredPost is null
     * and the tap is ignored.
     */
    private void openFeaturedPost() {
        if (featuredPost == null) {
            return;
        }
        FragRhapsodyPostDetail f = new FragRhapsodyPostDetail();
        f.setPost(featuredPost);
        FragmentNavigator.replaceFragment(this, f, true);
    }
    /*---------------------------------------------------------------*/

    private void showTopTracksCover() {
        if (topTracks == null || topTracks.size() == 0) {
            return;
        }
        Tracks top = topTracks.get(0);
        if (top == null) {
            return;
        }
        Album album = top.album;
        if (album == null) {
            return;
        }

        String url = null;
        url = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", album.id);

        loadCoverImage(topTracksCover, url);
    }

    /**
     * Uses the first album's id in the image URL, but also requires that album's images field to
     * be non-null.
     */
    private void showAlbumCover() {
        if (albums == null || albums.size() == 0) {
            return;
        }
        Album first = albums.get(0);
        if (first == null || first.images == null) {
            return;
        }
        String url = null;
        url = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", first.id);

        loadCoverImage(newReleasesCover, url);
    }

    /**
     * Artist images use their own URL pattern and size, and the URL is logged at debug level.
     */
    private void showArtistCover() {
        if (artists == null || artists.size() == 0) {
            return;
        }
        Artist first = artists.get(0);
        if (first == null) {
            return;
        }
        String url = String.format("https://api.torraria.com/imageserver/v2/artists/%s/images/633x422.jpg", first.id);
        Log.d("MYnapster", "url="+url);
        loadCoverImage(artistCover, url);
    }

    /**
     * Closes the shared loading dialog only when all six flags are true. Any section still pending
     * keeps it open, so every callback path must set its flag.
     */
    private void hideLoadingIfDone() {
        if (tracksLoaded && postsLoaded && albumsLoaded && artistsLoaded && genresLoaded && moodsLoaded) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
        }
    }

    /**
     * The host activity must be an AlarmMusicSelectActivity, since getActivity() is cast to it;
     * every caller reaches here only when bAlarmMode is set. The alarm context carries the source
     * name, the search URL, the name and the cover URL, which may be null.
     */
    private void setAlarm(SourceItemBase item) {
        ListInfoItem info = new ListInfoItem();
        info.searchUrl = item.SearchUrl;
        AlarmContextItem alarmItem = new AlarmContextItem(getSourceName(), info);
        alarmItem.setName(item.Name);
        alarmItem.setAlbum_Cover(item.PicUrl);
        ((AlarmMusicSelectActivity) getActivity()).saveAlarmContext(alarmItem);
    }
}
