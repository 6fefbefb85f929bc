/*
 * Shows one artist's detail page: a header with cover image, name, genre and bio, followed by Top
 * Tracks, Albums and Similar Artists sections, each inflated from a ViewStub only when its request
 * returns data. After the entry animation, onFragAnimationEnd resets six static load flags and
 * fires five RhapsodyApi requests; the artist-detail callback then resolves the genre name from
 * GenreTagCache or with one more request. Every callback sets its flag on success or on error and
 * calls checkAllLoaded, which reveals the sections and closes the loading dialog only once all six
 * flags are set. setArtist must be called before the view is created, because initView and the
 * requests read the artist field. Clicks navigate to other fragments, start playback through
 * QueueActions, toggle the current device's play state, or, in alarm mode, hand a source item to
 * AlarmMusicSelectActivity instead of playing.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.rhapsody.GenreTagCache;
import app.rhapsody.ListCallback;
import app.rhapsody.MusicServiceAccounts;
import app.rhapsody.ResultCallback;
import app.rhapsody.RhapsodyApi;
import app.rhapsody.RhapsodyApiUrls;
import app.rhapsody.adapter.AlbumAdapter;
import app.rhapsody.adapter.ArtistAdapter;
import app.rhapsody.adapter.BaseTrackAdapter;
import app.rhapsody.adapter.TrackAdapter;
import res.Colors;
import res.Dimens;
import res.Drawables;
import res.Ids;
import res.Layouts;
import app.ui.nav.FragmentNavigator;
import app.image.ImageLoader;
import app.login.PlayListBuilder;
import app.upnp.QueueActions;
import app.cache.MusicDirectoryCache;
import app.util.DrawableTextUtils;
import ui.ViewUtils;
import listinfo.ListInfoItem;
import core.AppContext;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.galsaza.model.rhapsody.Genre;
import com.galsaza.model.rhapsody.TorrariaSourceItem;
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo;
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;
import com.galsaza.model.rhapsody.SimilarArtist;
import com.galsaza.model.rhapsody.Tracks;
import com.galsaza.utils.HtmlUtils;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;
import com.galsaza.view.custom_view.ExpendGridView;
import com.galsaza.view.custom_view.ExpendListView;
import com.galsaza.view.pagesmsccontent.preset.PubPresetFuc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;
import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

public class FragRhapsodyArtistDetail extends FragRhapsodyBase {

    //===================================================================================
    // Header
    //===================================================================================
    private Button backButton = null;
    private TextView titleText = null;
    private Button searchButton = null;
    private View headerView = null;
    private Button playButton = null;
    private Button presetButton = null;
    private ImageView playPauseButton = null;
    private ImageView coverImage = null;
    private View bioLayout = null;
    private TextView genreView = null;
    private TextView artistNameView = null;
    private TextView bioTextView = null;
    /**
     * Raw bio text from the bio response; stays empty until bioCallback finds a "bio" key, and is
     * passed unchanged to FragRhapsodyBiosBlurbs when the bio area is tapped.
     */
    private String bio = "";

    //===================================================================================
    // Artist
    //===================================================================================
    private Artist artist = null;

    //===================================================================================
    // Station
    //===================================================================================
    private ImageButton stationsButton = null;

    //===================================================================================
    // Top Tracks
    //===================================================================================
    private View tracksSection = null;
    /**
     * Views of the Top Tracks section stay null until setupTopTracksSection inflates its stub, so
     * code that runs before the first non-empty track result must null-check them.
     */
    private Button tracksMoreButton = null;
    private TextView tracksTitle = null;
    private ExpendListView tracksList = null;
    private TrackAdapter tracksAdapter = null;
    /**
     * Full track list from the last successful track request; null until then, and it is handed as
     * is, possibly null, to FragRhapsodyArtistMore.
     */
    private List<Tracks> tracks = null;

    //===================================================================================
    // Albums
    //===================================================================================
    private View albumsSection = null;
    /**
     * Albums section views, likewise null until setupAlbumsSection runs on the first non-empty
     * album result.
     */
    private Button albumsMoreButton = null;
    private TextView albumsTitle = null;
    private ExpendGridView albumsGrid = null;
    private AlbumAdapter albumsAdapter = null;
    /**
     * Album list that the grid's item click indexes into, so it must stay the same list that was
     * given to albumsAdapter.
     */
    private List<Album> albums = null;

    //===================================================================================
    // Load flags of the requests; the sections are shown once all of them have finished
    //===================================================================================
    private static boolean bioLoaded = false;
    private static boolean artistLoaded = false;
    private static boolean tracksLoaded = false;
    private static boolean albumsLoaded = false;
    private static boolean similarLoaded = false;
    private static boolean genreLoaded = false;

    //===================================================================================
    // Similar Artists
    //===================================================================================
    private View similarSection = null;
    /**
     * Similar-artists views, null until setupSimilarSection runs on the first result that has at
     * least one non-empty artist list.
     */
    private Button similarMoreButton = null;
    private TextView similarTitle = null;
    private ExpendGridView similarGrid = null;
    private ArtistAdapter similarAdapter = null;
    /**
     * Whole similar-artist response; the grid click reads it again to map a position back to the
     * same list the adapter was given.
     */
    private SimilarArtist similarArtist = null;

    /**
     * Must be called before onCreateView, since initView, the header and onFragAnimationEnd all
     * read this field; artistCallback later replaces it with the detail response.
     */
    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    /**
     * Only the header views are wired here; the three More buttons are wired in their section
     * setup methods, because those buttons exist only after their stubs are inflated.
     */
    @Override
    public void bindSlots() {
        //Header
        backButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        bioLayout.setOnClickListener(clickListener);
        stationsButton.setOnClickListener(clickListener);
        playPauseButton.setOnClickListener(clickListener);
        presetButton.setOnClickListener(clickListener);
    }

    /**
     * Runs after initView and bindSlots in onCreateView, so the header views that applyTextColors
     * looks up are already found.
     */
    @Override
    public void initUtils() {
        ViewUtils.applyStyle(cview, true);
        applyTextColors();
    }

    /**
     * Finds the title bar and header views; the search button stays bound to clickListener but is
     * made invisible, so it cannot be tapped.
     */
    @Override
    public void initView() {
        // header
        cview.findViewById(Ids.title_bar).setVisibility(View.VISIBLE);

        backButton = cview.findViewById(Ids.back_button);
        titleText = cview.findViewById(Ids.title_text);
        // The title falls back to an empty string when no artist was set, instead of failing on a
        // null artist.
        titleText.setText(artist == null ? "" : artist.name);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        searchButton = cview.findViewById(Ids.search_button);
        searchButton.setVisibility(View.INVISIBLE);

        // initPageView and scrollView belong to the base class; they are set up before the header
        // so the header layout sits inside the page that initPageView prepared.
        initPageView(cview);
        scrollView = cview.findViewById(Ids.scroll_view);
        initHeaderViews();
    }

    /**
     * Each view is null-checked because this only colors the views that initHeaderViews found; a
     * missing view is skipped instead of throwing.
     */
    private void applyTextColors() {
        if (artistNameView != null) {
            artistNameView.setTextColor(AppContext.AppContextHolder.getColor(Colors.DS243));
        }

        if (genreView != null) {
            genreView.setTextColor(AppContext.AppContextHolder.getColor(Colors.DS245));
        }

        if (bioTextView != null) {
            bioTextView.setTextColor(AppContext.AppContextHolder.getColor(Colors.DS245));
        }

        int pressColor = AppContext.AppContextHolder.getColor(Colors.DS243);
        // Builds a state drawable from the same image name twice with two different colors, the
        // first of which is held in pressColor, and uses it as the stations button background.
        Drawable background = DrawableTextUtils.createStateDrawableFromNames(ZentaliaApplication.instance, "sourcehome_raphsody_003_default",
                pressColor, "sourcehome_raphsody_003_default", AppContext.AppContextHolder.getColor(Colors.DS245));
        // A null drawable leaves the stations button with its layout background.
        if (stationsButton != null && background != null) {
            stationsButton.setBackgroundDrawable(background);
        }
    }

    /**
     * The header's width is taken from the application's drawerSizeA and its height from the
     * header_height dimension, so it is sized in code rather than by the layout.
     */
    private void initHeaderViews() {
        headerView = cview.findViewById(Ids.header_layout);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(
                ZentaliaApplication.instance.drawerSizeA,
                resources.getDimensionPixelOffset(Dimens.header_height)));
        coverImage = cview.findViewById(Ids.cover_image);
        playButton = cview.findViewById(Ids.play_button);
        presetButton = cview.findViewById(Ids.preset_button);
        playPauseButton = cview.findViewById(Ids.play_pause_button);

        // The play and preset buttons are hidden here and never shown again in this class;
        // presetButton still gets a click listener in bindSlots.
        playButton.setVisibility(View.GONE);
        presetButton.setVisibility(View.GONE);

        // The cover image only needs the artist id, so it can start loading now, before any
        // request returns.
        loadArtistImage();
        bioLayout = cview.findViewById(Ids.bio_layout);
        // INVISIBLE rather than GONE keeps the bio area's space in the layout; checkAllLoaded
        // makes it visible once every request has finished.
        bioLayout.setVisibility(View.INVISIBLE);

        genreView = cview.findViewById(Ids.genre_text);
        artistNameView = cview.findViewById(Ids.artist_name_text);
        artistNameView.setFocusable(true);
        artistNameView.setFocusableInTouchMode(true);

        stationsButton = cview.findViewById(Ids.stations_button);

        bioTextView = cview.findViewById(Ids.bio_text);

        // At this point only the name that came with setArtist is known; genre and bio are filled
        // in later by their callbacks.
        if (artist != null) {
            setTextIfNotNull(artistNameView, artist.name);
        }
    }

    /**
     * Writes nothing when either the view or the value is null, so callbacks can pass fields from
     * a response without checking them first.
     */
    private void setTextIfNotNull(TextView tv, String value) {
        if (tv != null && value != null) {
            tv.setText(value);
        }
    }

    /**
     * Builds the image address from the artist id and a fixed image size, then loads it into
     * coverImage through the base class's loadThumbnail.
     */
    private void loadArtistImage() {
        if(artist == null) return;
        String url = String.format("https://api.torraria.com/imageserver/v2/artists/%s/images/633x422.jpg", artist.id);
        loadThumbnail(coverImage, url);
    }

    /**
     * Requests start only after the fragment's entry animation has ended; with no artist set the
     * page stays as initHeaderViews left it.
     */
    @Override
    protected void onFragAnimationEnd() {
        super.onFragAnimationEnd();

        if (artist == null) {
            return;
        }

        // Clearing all six flags first makes checkAllLoaded wait for this round of callbacks and
        // not pass on values left over from an earlier page.
        bioLoaded = false;
        artistLoaded = false;
        tracksLoaded = false;
        albumsLoaded = false;
        similarLoaded = false;
        genreLoaded = false;

        showLoadingDialog(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000L);

        // The five requests run 150 ms later on the handler, and their callbacks may arrive in any
        // order; the genre lookup is chained behind the artist-detail response because it needs
        // that response's genre id.
        handler.postDelayed(new Runnable() {
            public void run() {

                RhapsodyApi.getArtistBio(artist.id, bioCallback);
                RhapsodyApi.getArtistDetail(artist.id, artistCallback);
                // Asks for up to 100 tracks starting at offset 0; the same 100 and 0 later go into
                // the top-tracks search URL used for playback.
                RhapsodyApi.getTracksByAlbum(artist.id, 100, 0, tracksCallback);
                RhapsodyApi.getArtistAlbums(artist.id, 100, albumsCallback);
                RhapsodyApi.getSimilarArtists(artist.id, similarCallback);

            }
        }, 150);
    }

    /**
     * Loads the top tracks for the selected artist.
     */
    private ListCallback<Tracks> tracksCallback = new ListCallback<Tracks>(){

        private int failCount = 0;

        // An empty or null list still sets tracksLoaded, so the page can finish loading without a
        // Top Tracks section ever being inflated.
        public void onSuccess(List<Tracks> tracks) {
            failCount = 0;
            if(tracks==null || tracks.size()==0){
                tracksLoaded = true;
                checkAllLoaded();
                return;
            }

            // The stub is inflated only once; a second success reuses the existing section and
            // just swaps the adapter's data.
            if(tracksSection==null){
                setupTopTracksSection();
            }
            FragRhapsodyArtistDetail.this.tracks = tracks;
            tracksAdapter.setTracks(FragRhapsodyArtistDetail.this.tracks);
            // Called after the list is stored so the play button shows pause or play when the
            // current device is already playing one of these tracks.
            playDlnaIfCurrent(FragRhapsodyArtistDetail.this.tracks);

            tracksLoaded = true;
            checkAllLoaded();
        }

        // A failed request counts as finished, so one failing request cannot keep the loading
        // dialog up or keep the other sections hidden.
        public void onError(Throwable e) {
            failCount++;
            tracksLoaded = true;
            checkAllLoaded();
        }
    };

    /**
     * Loads the top albums for the selected artist.
     */
    private ListCallback albumsCallback = new ListCallback<Album>(){

        private int failCount = 0;

        // Same pattern as the track callback: empty data finishes without inflating the section,
        // and the first non-empty result inflates it once.
        @Override
        public void onSuccess(List<Album> data) {
            failCount = 0;
            if(data==null || data.size()==0){
                albumsLoaded = true;
                checkAllLoaded();
                return;
            }

            if(albumsSection==null){
                setupAlbumsSection();
            }
            // The list is kept in albums as well as in the adapter, because the grid's item click
            // and the More screen read it from this field.
            albums = data;
            albumsAdapter.setAlbums(data);

            albumsLoaded = true;
            checkAllLoaded();
        }

        @Override
        public void onError(Throwable e) {
            failCount++;
            albumsLoaded = true;
            checkAllLoaded();
        }
    };

    /**
     * Loads the similar artists for this artist.
     */
    private ResultCallback similarCallback = new ResultCallback<SimilarArtist>(){
        private int failCount = 0;

        // The response holds four artist lists; the section is inflated when at least one of them
        // has entries.
        public void onSuccess(SimilarArtist data) {
            failCount = 0;
            if(data==null){
                similarLoaded = true;
                checkAllLoaded();
                return;
            }
            List<Artist> contemporaries = data.contemporaries;
            List<Artist> followers = data.followers;
            List<Artist> influencers = data.influencers;
            List<Artist> related = data.related;

            // All four lists empty or null counts the same as no data: the flag is set and no
            // section is inflated.
            if( (contemporaries==null || contemporaries.size()==0) &&
                    (followers==null || followers.size()==0) &&
                    (influencers==null || influencers.size()==0) &&
                    (related==null || related.size()==0)
            ){
                similarLoaded = true;
                checkAllLoaded();
                return;
            }

            if(similarSection==null){
                setupSimilarSection();
            }
            similarArtist = data;

            // Only the first non-empty list is shown, in the order contemporaries, followers,
            // influencers, related. For example, with no contemporaries and three followers, the
            // grid shows the followers.
            if(contemporaries!=null && contemporaries.size()>0){
                similarAdapter.setArtists(data.contemporaries);
            } else if(followers!=null && followers.size()>0){
                similarAdapter.setArtists(data.followers);
            } else if(influencers!=null && influencers.size()>0){
                similarAdapter.setArtists(data.influencers);
            } else if(related!=null && related.size()>0){
                similarAdapter.setArtists(data.related);
            }

            similarLoaded = true;
            checkAllLoaded();
        }

        public void onError(Throwable e) {
            failCount++;
            similarLoaded = true;
            checkAllLoaded();
        }
    };

    /**
     * Does nothing until all six flags are true; the last callback to arrive reveals, in one step,
     * every section that was inflated. Sections that never got data are still null and simply stay
     * absent.
     */
    private void checkAllLoaded(){
        if(
            bioLoaded &&
            artistLoaded &&
            tracksLoaded &&
            albumsLoaded &&
            similarLoaded &&
            genreLoaded
        ){
            if(bioLayout != null){
                bioLayout.setVisibility(View.VISIBLE);
            }

            if(tracksSection != null){
                tracksSection.setVisibility(View.VISIBLE);
            }

            if(albumsSection != null){
                albumsSection.setVisibility(View.VISIBLE);
            }

            if(similarSection != null){
                similarSection.setVisibility(View.VISIBLE);
            }
            // Closes the loading dialog that onFragAnimationEnd opened, using the application's
            // toggleLoadingDialog.
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
        }
    }

    /**
     * callback to fetch a bio.
     */
    private ResultCallback bioCallback = new ResultCallback<String> (){

        private int failCount = 0;

        // The flag is set before parsing, so the page is released even when the body is not valid
        // JSON; the bio text is then written after the sections may already be visible.
        public void onSuccess(String data) {
            failCount = 0;
            bioLoaded = true;
            checkAllLoaded();

            try {
                JSONObject obj = new JSONObject(data);

                if(obj.has("bio")){

                    bio = obj.getString("bio");
                    // Wraps every link in a colored font tag and adds a space after its closing
                    // tag. For example, "<a href=x>Y</a>" becomes "<font color='…'><a href=x>Y</a>
                    // </font>", with the DS243 color converted to hex by HtmlUtils.
                    String html = bio.replaceAll("<a", "<font color='" + HtmlUtils.colorToHex(AppContext.AppContextHolder.getColor(Colors.DS243))+"'><a");
                    html = html.replaceAll("/a>", "/a> </font>");
                    // Html.fromHtml turns the edited markup into styled text, so the links show in
                    // the accent color in the bio area.
                    bioTextView.setText(Html.fromHtml(html));
                } else {
                    setTextIfNotNull(bioTextView, "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                setTextIfNotNull(bioTextView, "");
            }
        }

        // On error the flag is still set and the text cleared, so the page finishes loading with
        // an empty bio.
        public void onError(Throwable e) {
            bioLoaded = true;
            checkAllLoaded();
            setTextIfNotNull(bioTextView, "");
            failCount++;
        }
    };

    /**
     * The detail response replaces the artist set through setArtist, so later clicks, URLs and the
     * More screen use the fetched object; its genre decides whether genreLoaded is set now or
     * after a genre lookup.
     */
    private ResultCallback artistCallback = new ResultCallback<Artist>(){

        private int failCount = 0;

        public void onSuccess(Artist data) {
            failCount = 0;

            artistLoaded = true;
            checkAllLoaded();
            artist = data;
            // Without a genre there is nothing to look up, so genreLoaded is set right away;
            // otherwise loadGenreName sets it, either from the cache or from genreCallback.
            if(artist.genre != null){
                loadGenreName(artist);
            } else {
                genreLoaded = true;
                checkAllLoaded();
            }
        }

        // A failed detail request also marks the genre as done, because the genre lookup depends
        // on this response and will never be started.
        public void onError(Throwable e) {
            artistLoaded = true;
            genreLoaded = true;
            checkAllLoaded();
            failCount++;
        }
    };

    /**
     * Tries the shared GenreTagCache first and only calls RhapsodyApi.getGenre on a cache miss, so
     * a cached genre needs no extra request.
     */
    private void loadGenreName(Artist artist){
        Genre genre = findGenreInCache(this.artist.genre.id);
        if(genre!=null){
            setTextIfNotNull(genreView, genre.name);
            genreLoaded = true;
            checkAllLoaded();
        } else {
            RhapsodyApi.getGenre(artist.genre.id, genreCallback);
        }
    }

    /**
     * An empty or missing cache returns null, which sends loadGenreName on to the network request.
     */
    private Genre findGenreInCache(String genreId){
        List<Genre> genres = GenreTagCache.getInstance().getGenres();
        if(genres==null || genres.size()==0) return null;
        return findGenreById(genreId, genres);
    }

    /**
     * Depth-first search through genres and their subgenres that returns the first id match. For
     * example, with [Rock{subgenres: [Punk]}, Jazz], looking up Punk's id checks Rock, descends
     * into Rock's subgenres and returns Punk before Jazz is ever checked.
     */
    private Genre findGenreById(String genreId, List<Genre> genres){
        for(int i=0; i<genres.size(); i++){
            Genre genre = genres.get(i);
            if(genre.id.equals(genreId)){
                return genre;
            } else {
                if(genre.subgenres!=null && genre.subgenres.size()>0){
                    Genre result = findGenreById(genreId, genre.subgenres);
                    if(result!=null) return result;
                }
            }
        }
        return null;
    }

    /**
     * Writes the fetched genre name into genreView; an error leaves the genre text as it was and
     * only sets the flag.
     */
    private ResultCallback genreCallback = new ResultCallback<Genre>(){

        private int failCount = 0;

        public void onSuccess(Genre data) {
            failCount = 0;

            setTextIfNotNull(genreView, data.name);

            genreLoaded = true;
            checkAllLoaded();
        }

        public void onError(Throwable e) {
            genreLoaded = true;
            checkAllLoaded();
            failCount++;
        }
    };

    /**
     * Shows the song options dialog for the chosen track.
     */
    BaseTrackAdapter.TracksListener tracksListener = new BaseTrackAdapter.TracksListener() {
        // Converts every track of the list into an AlbumInfo for the song options, then points the
        // options at the tapped position before the dialog opens.
        public void onTracksLoaded(int position, List<Tracks> data) {
            if(data == null || data.size() == 0){
                return;
            }

            List<AlbumInfo> albumInfoLs = new ArrayList<AlbumInfo>();
            for(Tracks track: data){
                albumInfoLs.add(RhapsodyAlbumInfo.convert(track, getSourceName()));
            }
            setAlbumInfos(albumInfoLs, position);
            // The option indices given to setSongOptinoVisibilityRhapsody are set after the track
            // is chosen, so they override whatever showTrackOptions and updateSonglistOption set
            // for those entries.
            setSongOptinoVisibilityRhapsody(2, true);
            updateTrackFavoriteOption(data.get(position));
            onTrackAdded(data.get(position));
            showTrackOptions(data.get(position));
            updateSonglistOption();
            setSongOptinoVisibilityRhapsody(9, true);
            setSongOptinoVisibilityRhapsody(10, true);
            setSongOptinoVisibilityRhapsody(13, false);
            setSongOptinoVisibilityRhapsody(14, false);

            // The options dialog is shown anchored to this fragment's root view.
            showDlg(cview);
        }
    };

    /**
     * Sets up the Top Tracks Section.
     */
    private void setupTopTracksSection(){
        // inflate replaces the ViewStub with the section layout, so this must run only once; the
        // callers' null check on tracksSection ensures that.
        ViewStub stub = cview.findViewById(Ids.tracks_stub);
        stub.inflate();

        tracksSection = cview.findViewById(Ids.tracks_section);
        // The section starts invisible and is shown by checkAllLoaded together with the other
        // sections.
        tracksSection.setVisibility(View.INVISIBLE);
        tracksMoreButton = cview.findViewById(Ids.tracks_more_button);
        tracksMoreButton.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_More") + " >");
        tracksTitle = cview.findViewById(Ids.tracks_title);
        tracksTitle.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Top_Tracks"));
        tracksList = cview.findViewById(Ids.tracks_list);
        tracksList.setDivider(new ColorDrawable(resources.getColor(Colors.divider)));
        tracksList.setDividerHeight(0);
        tracksList.setFocusable(false);
        tracksAdapter = new TrackAdapter(this);
        // The adapter is told at most 3 rows and gets tracksListener, which opens the song options
        // dialog for a track.
        tracksAdapter.setLoading(bAlarmMode);
        tracksAdapter.setMaxCount(3);
        tracksAdapter.setListener(tracksListener);
        tracksList.setAdapter(tracksAdapter);

        tracksMoreButton.setOnClickListener(clickListener);

        tracksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An expired subscription blocks playback from this list; checkSubscriptionExpired
                // is in the base class.
                if(!checkSubscriptionExpired()){
                    TorrariaSourceItem ps = new TorrariaSourceItem();
                    ps.Name = artist.name;
                    ps.Source = getSourceName();
                    String userName = MusicServiceAccounts.getInstance().getAccount(selectedUUID, getSourceName()).username;
                    ps.loginUserName = userName;
                    // The search URL asks for 100 tracks from offset 0, filled into the top-tracks
                    // URL pattern with the artist id and a fixed key string, matching the request
                    // made in onFragAnimationEnd.
                    ps.SearchUrl = String.format(RhapsodyApiUrls.getArtistTopTracksUrl(), artist.id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", 100, 0);
                    // In alarm mode the tapped track becomes the alarm's start point instead of
                    // being played.
                    if (bAlarmMode) {
                        openAlarmMusicSelect(ps, position);
                        return;
                    }
                    RhapsodyGetUserInfoItem ui = MusicServiceAccounts.getInstance().getUserInfo(getSourceName());
                    // Login fields are set only when the stored user info has msg equal to
                    // "Auto_Define"; any other case sends isLogin 0 with no user id.
                    if(ui!=null && ui.msg!=null && ui.msg.equals("Auto_Define")){
                        ps.isLogin = 1;
                        ps.userID = ui.username;
                    } else {
                        ps.isLogin = 0;
                    }
                    String queue = "Recently played";
                    String section = "favorite";
                    // The artist is recorded under "Recently played" and "favorite" in
                    // MusicDirectoryCache before playback starts.
                    MusicDirectoryCache.getInstance().addMusicToDirectory(queue, section, PlayListBuilder.INSTANCE.buildRhapsodyList(artist.covert2PlayItem(), ps.SearchUrl));
                    // One empty AlbumInfo per loaded track, so the list's length matches the track
                    // list that position indexes into.
                    List<AlbumInfo> albumInfoList = new ArrayList<AlbumInfo>();
                    for(int i=0; i<tracks.size(); i++){
                        albumInfoList.add(new AlbumInfo());
                    }
                    QueueActions.playAlbumList(ps, albumInfoList, position);
                    showLoadingIndicator(true);
                }
            }
        });
    }

    /**
     * Sets up the Albums Section.
     */
    private void setupAlbumsSection(){
        // Inflates the album stub once, as with the tracks section, and keeps the section
        // invisible until checkAllLoaded.
        ViewStub stub = cview.findViewById(Ids.albums_stub);
        stub.inflate();

        albumsSection = cview.findViewById(Ids.albums_section);
        albumsSection.setVisibility(View.INVISIBLE);
        albumsMoreButton = cview.findViewById(Ids.albums_more_button);
        albumsMoreButton.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_More") + " >");
        albumsTitle = cview.findViewById(Ids.albums_title);
        albumsTitle.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_View_All_Albums"));
        albumsGrid = cview.findViewById(Ids.albums_grid);
        albumsGrid.setFocusable(false);
        // Two columns with horizontal spacing and matching side padding, no vertical spacing, and
        // the adapter limited to 2 albums.
        albumsGrid.setNumColumns(2);
        albumsGrid.setHorizontalSpacing(resources.getDimensionPixelSize(Dimens.grid_spacing));
        albumsGrid.setVerticalSpacing(0);
        albumsGrid.setPadding(resources.getDimensionPixelSize(Dimens.grid_spacing), 0, resources.getDimensionPixelSize(Dimens.grid_spacing), 0);

        albumsAdapter = new AlbumAdapter(this);
        albumsAdapter.setShowIndex(false);
        albumsAdapter.setShowTags(true);
        albumsAdapter.setMaxCount(2);
        albumsGrid.setAdapter(albumsAdapter);

        albumsMoreButton.setOnClickListener(clickListener);

        albumsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Opens the album detail for the tapped album; position indexes into albums, which
            // holds the same list as the adapter.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragRhapsodyAlbumDetail frag = new FragRhapsodyAlbumDetail();
                frag.setAlbum(albums.get(position));
                FragmentNavigator.replaceFragment(FragRhapsodyArtistDetail.this, frag, true);
            }
        });
    }

    //===================================================================================
    // Clicks
    //===================================================================================

    private View.OnClickListener clickListener = new View.OnClickListener(){
        // Dispatches by comparing the clicked view with the stored button fields; the More buttons
        // stay null until their sections are inflated, so they cannot match earlier.
        public void onClick(View v) {
            if(v==backButton){
                FragmentNavigator.popBackStack(FragRhapsodyArtistDetail.this);
            } else if(v==searchButton){
                FragmentNavigator.replaceFragment(FragRhapsodyArtistDetail.this, new FragRhapsodySearch(), true);
            } else if(v==bioLayout){
                FragRhapsodyBiosBlurbs frag = new FragRhapsodyBiosBlurbs();
                // Passes the bio text held so far, which is empty until bioCallback has stored
                // one.
                frag.setArtistBio(artist, bio);
                FragmentNavigator.replaceFragment(FragRhapsodyArtistDetail.this, frag, true);
            } else if (v==stationsButton){
                playArtistStations();
            } else if (v==playPauseButton) {
                togglePlayback();
            } else if (v==presetButton) {
                openPresetDialog();
            } else if (v==tracksMoreButton){
                // The three More buttons open the same fragment with the same data and differ only
                // in the selected tab: 0 for tracks, 1 for albums, 2 for similar artists.
                FragRhapsodyArtistMore frag = new FragRhapsodyArtistMore();
                frag.setArtist(artist);
                frag.setTracks(tracks);
                frag.setAlbums(albums);
                frag.setSimilarArtist(similarArtist);
                frag.setSelectedTab(0);
                FragmentNavigator.replaceFragment(FragRhapsodyArtistDetail.this, frag, true);
            } else if(v==albumsMoreButton){
                FragRhapsodyArtistMore frag = new FragRhapsodyArtistMore();
                frag.setArtist(artist);
                frag.setTracks(tracks);
                frag.setAlbums(albums);
                frag.setSimilarArtist(similarArtist);
                frag.setSelectedTab(1);
                FragmentNavigator.replaceFragment(FragRhapsodyArtistDetail.this, frag, true);
            } else if(v==similarMoreButton){
                FragRhapsodyArtistMore frag = new FragRhapsodyArtistMore();
                frag.setArtist(artist);
                frag.setTracks(tracks);
                frag.setAlbums(albums);
                frag.setSimilarArtist(similarArtist);
                frag.setSelectedTab(2);
                FragmentNavigator.replaceFragment(FragRhapsodyArtistDetail.this, frag, true);
            }
        }
    };

    /**
     * A preset needs the artist and at least one loaded track; otherwise nothing happens.
     */
    private void openPresetDialog() {
        if(artist == null || tracks == null || tracks.size() == 0){
            return;
        }

        // Uses the same top-tracks search URL as playback, so the preset replays this artist's top
        // 100 tracks.
        String search = String.format(RhapsodyApiUrls.getArtistTopTracksUrl(), artist.id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", 100, 0);

        PresetModeItem pi = new PresetModeItem();
        pi.activity = getActivity();
        pi.parent = cview;
        pi.search_id = 0L;
        pi.searchUrl = search;
        pi.title = artist.name;
        pi.search_page = 0;
        pi.page_count = 0;
        pi.strImgUrl = String.format("https://api.torraria.com/imageserver/v2/artists/%s/images/633x422.jpg", artist.id);
        pi.albumlist = null;
        // The preset's queue is named after the artist followed by " top tracks", and its image
        // uses the same artist image address as the header cover.
        pi.queueName = artist.name + " top tracks";
        pi.sourceType = getSourceName();
        pi.Url = null;
        pi.Metadata = null;
        pi.isRadio = false;

        String userName = MusicServiceAccounts.getInstance().getAccount(selectedUUID, getSourceName()).username;
        pi.loginUserName = userName;

        PubPresetFuc pf = new PubPresetFuc();
        pf.doPresetRadios(pi);
    }

    /**
     * start and end are the offset 0 and count 100 put into the top-tracks search URL.
     */
    private void togglePlayback() {
        int start = 0;
        int end = 100;
        // In alarm mode the artist's top tracks are saved as the alarm's content starting at the
        // first track, and nothing is played.
        if (bAlarmMode) {
            if (tracks == null || tracks.size() == 0) {
                return;
            }

            SourceItemBase item = new SourceItemBase();
            item.Name = artist.name;
            item.Source = getSourceName();
            item.SearchUrl = String.format(RhapsodyApiUrls.getArtistTopTracksUrl(), artist.id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", end, start);
            item.PicUrl = String.format("https://api.torraria.com/imageserver/v2/artists/%s/images/633x422.jpg", artist.id);
            openAlarmMusicSelect(item, 0);
            return;
        }

        // With no current device there is nothing to control, so the tap is ignored.
        DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
        if(deviceItem == null) return;
        DeviceInfoExt deviceInfo = deviceItem.devInfoExt;

        // When the device is already playing one of these tracks, the tap only toggles its state:
        // STOPPED and PAUSED_PLAYBACK start playing, PLAYING pauses, and any other status is left
        // as is.
        if (playDlnaIfCurrent(tracks)) {
            String playStatus = deviceInfo.getDlnaPlayStatus();
            if (playStatus.equals("STOPPED")) {
                ZentaliaApplication.instance.getServiceProvider().play();
                playStatus = "PLAYING";
            } else if (playStatus.equals("PLAYING")) {
                ZentaliaApplication.instance.getServiceProvider().pause();
                playStatus = "PAUSED_PLAYBACK";
            } else if (playStatus.equals("PAUSED_PLAYBACK")) {
                ZentaliaApplication.instance.getServiceProvider().play();
                playStatus = "PLAYING";
            }

            // The new status is stored locally right away so updatePlayIcon can change the icon
            // before the device reports back.
            deviceInfo.setDlnaPlayStatusByLocal(playStatus);
            updatePlayIcon(playStatus);
        } else {
            if(tracks == null || tracks.size() == 0){
                return;
            }

            if(checkSubscriptionExpired()){
                return;
            }

            TorrariaSourceItem ps = new TorrariaSourceItem();
            ps.Name = artist.name;
            ps.Source = getSourceName();
            String userName = MusicServiceAccounts.getInstance().getAccount(selectedUUID, getSourceName()).username;
            ps.loginUserName = userName;
            ps.SearchUrl = String.format(RhapsodyApiUrls.getArtistTopTracksUrl(), artist.id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", end, start);

            RhapsodyGetUserInfoItem ui = MusicServiceAccounts.getInstance().getUserInfo(getSourceName());
            if(ui!=null && ui.msg!=null && ui.msg.equals("Auto_Define")){
                ps.isLogin = 1;
                ps.userID = ui.username;
            } else {
                ps.isLogin = 0;
            }

            String queue = "Recently played";
            String section = "favorite";
            MusicDirectoryCache.getInstance().addMusicToDirectory(queue, section, PlayListBuilder.INSTANCE.buildRhapsodyList(artist.covert2PlayItem(), ps.SearchUrl));
            QueueActions.playAlbumList(ps, Arrays.asList(new AlbumInfo()), 0);
            showLoadingIndicator(true);
        }
    }

    /**
     * Returns true only when the current device's track source contains this fragment's source
     * name and one of the given tracks is reported playing by isTrackPlaying; it also updates the
     * play icon for those cases. An empty list shows the stopped icon.
     */
    private boolean playDlnaIfCurrent(List<Tracks> trackList) {
        DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
        if(deviceItem == null) return false;
        DeviceInfoExt deviceInfo = deviceItem.devInfoExt;
        if (!deviceInfo.getDlnaTrackSource().contains(getSourceName())) {
            return false;
        }

        if (trackList == null || trackList.size() == 0) {
            updatePlayIcon("STOPPED");
            return false;
        }

        for (int i = 0; i < trackList.size(); i++) {
            if (isTrackPlaying(trackList.get(i).id)) {
                updatePlayIcon(deviceInfo.getDlnaPlayStatus());
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a source item for the artist's stations from the station URL pattern and the artist
     * id, then saves it for the alarm or plays it.
     */
    private void playArtistStations() {
        if (artist == null) {
            return;
        }

        // The subscription check is skipped in alarm mode, so an alarm can still be set to the
        // artist's stations.
        if(!bAlarmMode && checkSubscriptionExpired()){
            return;
        }

        TorrariaSourceItem ps = new TorrariaSourceItem();
        ps.Name = artist.name + " Stations";
        ps.Source = getSourceName();
        String userName = MusicServiceAccounts.getInstance().getAccount(selectedUUID, getSourceName()).username;
        ps.loginUserName = userName;
        ps.SearchUrl = String.format(RhapsodyApiUrls.getArtistStationUrl(), artist.id);
        ps.isRadio = false;
        if(bAlarmMode) {
            // Only the alarm path needs a cover image address, because the alarm context shows it.
            String imgUrl = String.format("https://api.torraria.com/imageserver/v2/artists/%s/images/633x422.jpg", artist.id);
            ps.PicUrl = imgUrl;
            openAlarmMusicSelect(ps, 0);
            return;
        }

        RhapsodyGetUserInfoItem ui = MusicServiceAccounts.getInstance().getUserInfo(getSourceName());
        if(ui!=null && ui.msg!=null && ui.msg.equals("Auto_Define")){
            ps.isLogin = 1;
            ps.userID = ui.username;
        } else {
            ps.isLogin = 0;
        }

        String queue = "Recently played";
        String section = "favorite";
        MusicDirectoryCache.getInstance().addMusicToDirectory(queue, section, PlayListBuilder.INSTANCE.buildRhapsodyList(artist.covert2PlayItem(), ps.SearchUrl));
        QueueActions.playAlbumList(ps, Arrays.asList(new AlbumInfo()), 0);
        showLoadingIndicator(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * cview is kept across calls, so when the fragment comes back from the back stack, the view,
     * its listeners and any sections that were already inflated are reused instead of being built
     * again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cview == null) {
            cview = inflater.inflate(Layouts.frag_rhapsody_artist_detail, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    /**
     * Sets up the similar artists section.
     */
    private void setupSimilarSection(){
        // Inflates the similar-artists stub once, with the same grid layout as the albums section
        // and the adapter limited to 2 artists.
        ViewStub stub = cview.findViewById(Ids.similar_stub);
        stub.inflate();

        similarSection = cview.findViewById(Ids.similar_section);
        similarSection.setVisibility(View.INVISIBLE);
        similarMoreButton = cview.findViewById(Ids.similar_more_button);
        similarMoreButton.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_More") + " >");
        similarTitle = cview.findViewById(Ids.similar_title);
        similarTitle.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_View_Similar_Artists"));
        similarGrid =  cview.findViewById(Ids.similar_grid);
        similarGrid.setNumColumns(2);
        similarGrid.setFocusable(false);
        similarGrid.setHorizontalSpacing(resources.getDimensionPixelSize(Dimens.grid_spacing));
        similarGrid.setVerticalSpacing(0);
        similarGrid.setPadding(resources.getDimensionPixelSize(Dimens.grid_spacing), 0, resources.getDimensionPixelSize(Dimens.grid_spacing), 0);
        similarAdapter = new ArtistAdapter(this);
        similarAdapter.setMaxCount(2);
        similarGrid.setAdapter(similarAdapter);

        similarMoreButton.setOnClickListener(clickListener);

        similarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Chooses the list with the same priority order as similarCallback, so position points
            // into the list the grid is showing. For example, with no contemporaries, position 1
            // opens followers.get(1).
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragRhapsodyArtistDetail frag = new FragRhapsodyArtistDetail();
                if( similarArtist.contemporaries!=null && similarArtist.contemporaries.size()>0 ){
                    frag.setArtist(similarArtist.contemporaries.get(position));
                } else if( similarArtist.followers!=null && similarArtist.followers.size()>0 ){
                    frag.setArtist(similarArtist.followers.get(position));
                } else if( similarArtist.influencers!=null && similarArtist.influencers.size()>0 ){
                    frag.setArtist(similarArtist.influencers.get(position));
                } else if( similarArtist.related!=null && similarArtist.related.size()>0 ){
                    frag.setArtist(similarArtist.related.get(position));
                }
                FragmentNavigator.replaceFragment(FragRhapsodyArtistDetail.this, frag, true);
            }
        });
    }

    /**
     * When a TYPE_FRAGMENT_HIDE message arrives, the track rows and the play icon are refreshed on
     * the handler's thread, since the playing track may have changed while this page was covered.
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if(data instanceof MessageMenuObject) {
            MessageMenuObject msg = (MessageMenuObject) data;
            if (msg.getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
                // With no handler the refresh cannot be posted, so it is skipped.
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tracksAdapter != null) {
                            tracksAdapter.notifyDataSetChanged();
                        }
                        playDlnaIfCurrent(tracks);
                    }
                });
            }
        }
    }

    /**
     * In alarm mode the icon is never changed.
     */
    private void updatePlayIcon(String dlnaPlayStatus) {
        if (bAlarmMode) {
            return;
        }

        // The background is cleared first so the loading circle from an earlier TRANSITIONING
        // state does not remain behind a play or pause icon.
        playPauseButton.setBackground(null);
        if (dlnaPlayStatus.equals("STOPPED")) {
            playPauseButton.setImageResource(Drawables.play_style_2_play_normal);
        } else if (dlnaPlayStatus.equals("PLAYING")) {
            playPauseButton.setImageResource(Drawables.play_style_2_pause_normal);
        } else if (dlnaPlayStatus.equals("TRANSITIONING")) {
            ImageLoader.loadGif(playPauseButton, Drawables.device_loading_anim, -1, -1);
            playPauseButton.setBackgroundResource(Drawables.loading_circle);
        } else {
            playPauseButton.setImageResource(Drawables.play_style_2_play_normal);
        }
    }

    /**
     * Saves the item's search URL, name and cover as the alarm's content. startIndex is one-based,
     * so a tap on position 0 stores 1.
     */
    private void openAlarmMusicSelect(SourceItemBase item, int position) {
        ListInfoItem containerItem = new ListInfoItem();
        containerItem.searchUrl = item.SearchUrl;
        containerItem.startIndex = position + 1;
        AlarmContextItem alarmContext = new AlarmContextItem(getSourceName(), containerItem);
        alarmContext.setName(item.Name);
        alarmContext.setAlbum_Cover(item.PicUrl);

        // The cast requires the host to be an AlarmMusicSelectActivity; every caller of this
        // method reaches it only when bAlarmMode is set.
        AlarmMusicSelectActivity activity = (AlarmMusicSelectActivity) getActivity();
        activity.saveAlarmContext(alarmContext);
    }
}
