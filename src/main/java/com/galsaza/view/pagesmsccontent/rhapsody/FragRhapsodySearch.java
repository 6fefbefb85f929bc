/*
 * A music search screen. Each edit of the input sends four searches through RhapsodyApi (artist,
 * track, album and playlist) and fills one result section per kind. onCreateView inflates the
 * layout once and then runs initView, bindSlots and initUtils in that order: initView finds the
 * views and creates the adapters that the later steps and SearchCallback rely on. Text changes
 * flow through onTextChanged into runSearch, and the shared SearchCallback writes each answer into
 * its section and per-kind flag. Row taps open detail fragments, and the More buttons open
 * FragRhapsodySearchMore with a type index from 0 to 3.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.rhapsody.RhapsodyApi;
import app.rhapsody.StringPairListCallback;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.nav.FragmentNavigator;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;

import app.rhapsody.adapter.AlbumItemAdapter;
import app.rhapsody.adapter.ArtistGridAdapter;
import app.rhapsody.adapter.PlaylistAdapter2;
import app.rhapsody.adapter.TrackListAdapter2;

import app.util.DrawableTextUtils;

import com.zentalia.utils.UiUtils;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.Artist;
import com.galsaza.model.rhapsody.Playlists;
import com.galsaza.model.rhapsody.Tracks;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.custom_view.ExpendListView;
import com.galsaza.view.custom_view.ObserveScrollView;

import ui.ViewUtils;
import core.AppContext;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Observable;

/**
 * Search Fragment
 */
public class FragRhapsodySearch extends FragRhapsodyBase {
    /**
     * The input whose changes start every search; SearchCallback also reads it to tell whether an
     * answer still belongs to the text on screen.
     */
    private EditText searchInput = null;
    private Button clearButton = null;
    private TextView cancelText = null;
    /**
     * Shown when the screen opens; hideSearchHint hides it on the first text change, and nothing
     * in this class makes it visible again.
     */
    private RelativeLayout searchHintLayout = null;
    /**
     * Visible while answers are awaited; updateSearchingState hides it for empty text, and both
     * callback methods hide it when an answer arrives.
     */
    private RelativeLayout searchingLayout = null;
    private ImageView loadingImage = null;
    private TextView searchingText = null;
    /**
     * Hidden at the start of every runSearch and shown again by the first answer for the current
     * text, so results of older text are not on show while new requests are pending.
     */
    private RelativeLayout resultsLayout = null;
    private View artistsSection = null;
    private TextView artistsTitle;
    private Button artistsMoreButton = null;
    private ExpendListView artistsList = null;
    private ArtistGridAdapter artistsAdapter = null;
    private View tracksSection = null;
    private TextView tracksTitle;
    private Button tracksMoreButton = null;
    private ExpendListView tracksList = null;
    private TrackListAdapter2 tracksAdapter = null;
    private View albumsSection = null;
    private TextView albumsTitle;
    private Button albumsMoreButton = null;
    private ExpendListView albumsList = null;
    private AlbumItemAdapter albumsAdapter = null;
    private View playlistsSection = null;
    private TextView playlistsTitle;
    private Button playlistsMoreButton = null;
    private ExpendListView playlistsList = null;
    private PlaylistAdapter2 playlistsAdapter = null;
    /**
     * Any scroll of this view hides the soft keyboard, through the listener set in bindSlots.
     */
    private ObserveScrollView scrollView2 = null;

    /**
     * Whether each kind has results for the current text. runSearch resets all four to false and
     * the callback sets them one kind at a time. When all four are false, the no-result banner is
     * shown. Example: if the artist answer comes back empty first, the banner appears; a later
     * non-empty track answer sets hasTracks and clears it.
     */
    boolean hasArtists = false;
    boolean hasTracks = false;
    boolean hasAlbums = false;
    boolean hasPlaylists = false;

    /**
     * Created lazily by the first runSearch and reused for all four requests of every search; the
     * fromType argument tells the callback which section an answer is for.
     */
    SearchCallback searchCallback = null;

    TextView searchPromptText;
    TextView findMusicText;

    /**
     * Receives every answer of the four searches on the fragment's own views and flags, so it must
     * not be called before initView has created the adapters and sections.
     */
    class SearchCallback implements StringPairListCallback {
        @Override
        public void onSuccess(List retList, String fromType, String query) {
            // The query comes back URL-encoded, as sent by runSearch, so it is decoded before
            // being compared with the current input. Every keystroke sends four requests, and
            // answers for older text are dropped here, leaving the panels as they are, so only the
            // latest input fills the results.
            String decodeQuery = URLDecoder.decode(query);
            String currentQuery = FragRhapsodySearch.this.searchInput.getText().toString();
            // Ignore results of a query that no longer matches the input
            if (!decodeQuery.equals(currentQuery)) {
                return;
            }

            searchingLayout.setVisibility(View.GONE);
            resultsLayout.setVisibility(View.VISIBLE);
            // A null list and an empty list are handled the same way here: both hide the section
            // and leave the flag false.
            boolean hasContent = (retList != null && retList.size() > 0);

            if (fromType.equals("artist")) {
                hasArtists = hasContent;
                artistsSection.setVisibility(hasArtists ? View.VISIBLE : View.GONE);
                // The More button becomes visible once the list holds at least 3 items and
                // INVISIBLE below that, so it keeps its space in the header. Example: 2 artists
                // gives INVISIBLE and 3 gives VISIBLE. For a null list the button is VISIBLE, but
                // the whole section is GONE then.
                artistsMoreButton.setVisibility(retList == null || retList.size() >= 3 ? View.VISIBLE : View.INVISIBLE);
                // The adapter gets the list exactly as returned, null included.
                artistsAdapter.setArtists(retList);
            } else if (fromType.equals("track")) {
                hasTracks = hasContent;
                tracksSection.setVisibility(hasTracks ? View.VISIBLE : View.GONE);
                tracksMoreButton.setVisibility(retList == null || retList.size() >= 3 ? View.VISIBLE : View.INVISIBLE);
                tracksAdapter.setTracks(retList);
            } else if (fromType.equals("album")) {
                hasAlbums = hasContent;
                albumsSection.setVisibility(hasAlbums ? View.VISIBLE : View.GONE);
                albumsMoreButton.setVisibility(retList == null || retList.size() >= 3 ? View.VISIBLE : View.INVISIBLE);
                albumsAdapter.setAlbums(retList);
            } else if (fromType.equals("playlist")) {
                hasPlaylists = hasContent;
                playlistsSection.setVisibility(hasPlaylists ? View.VISIBLE : View.GONE);
                playlistsMoreButton.setVisibility(retList == null || retList.size() >= 3 ? View.VISIBLE : View.INVISIBLE);
                playlistsAdapter.setPlaylists(retList);
            }

            // Runs after every answer, so the banner reflects the kinds answered so far for the
            // current text rather than waiting for all four.
            if (!hasArtists && !hasTracks && !hasAlbums && !hasPlaylists) {
                setBannerText(cview, true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_NO_Result"));
            } else {
                setBannerText(cview, false, null);
            }
        }

        @Override
        public void onError(Throwable t, String fromType) {
            searchingLayout.setVisibility(View.GONE);
            resultsLayout.setVisibility(View.VISIBLE);

            if (fromType.equals("artist")) {
                hasArtists = false;
                artistsSection.setVisibility(View.GONE);
                artistsAdapter.setArtists(null);
            } else if (fromType.equals("track")) {
                hasTracks = false;
                tracksSection.setVisibility(View.GONE);
                tracksAdapter.setTracks(null);
            } else if (fromType.equals("album")) {
                hasAlbums = false;
                albumsSection.setVisibility(View.GONE);
                albumsAdapter.setAlbums(null);
            } else if (fromType.equals("playlist")) {
                hasPlaylists = false;
                playlistsSection.setVisibility(View.GONE);
                playlistsAdapter.setPlaylists(null);
            }

            if (!hasArtists && !hasTracks && !hasAlbums && !hasPlaylists) {
                setBannerText(cview, true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_NO_Result"));
            } else {
                setBannerText(cview, false, null);
            }
        }
    }

    /**
     * Empty text clears all four adapters and returns without sending requests, so the results
     * layout stays hidden. Otherwise the text is URL-encoded and sent as four requests. Example:
     * "a b" is sent as "a+b", and URLDecoder in onSuccess turns it back into "a b" for the
     * comparison with the input.
     */
    private void runSearch(String text) {
        resultsLayout.setVisibility(View.GONE);

        // The searching panel is hidden by updateSearchingState for the same empty text, and that
        // call comes just before this one in onTextChanged.
        if (StringUtils.isEmpty(text)) {
            artistsAdapter.setArtists(null);
            albumsAdapter.setAlbums(null);
            tracksAdapter.setTracks(null);
            playlistsAdapter.setPlaylists(null);
            return;
        }

        if (this.searchCallback == null) {
            this.searchCallback = new SearchCallback();
        }

        String query = URLEncoder.encode(text);

        // Cleared before the new requests go out, so the banner test in the callback counts only
        // answers for this text, not flags left from the previous one.
        hasArtists = false;
        hasTracks = false;
        hasAlbums = false;
        hasPlaylists = false;

        // The same value 3 passed here is the threshold in the More-button test in onSuccess.
        RhapsodyApi.search(3, query, "artist", true, this.searchCallback);
        RhapsodyApi.search(3, query, "track", true, this.searchCallback);
        RhapsodyApi.search(3, query, "album", true, this.searchCallback);
        RhapsodyApi.search(3, query, "playlist", true, this.searchCallback);
    }

    /**
     * Reads the text now in the input rather than the last text sent, and does nothing when it is
     * empty. searchType follows buttonClickListener: 0 artists, 1 tracks, 2 albums, 3 playlists.
     */
    private void openSearchMore(int searchType) {
        String query = this.searchInput.getText().toString();

        if (StringUtils.isEmpty(query)) {
            return;
        }

        FragRhapsodySearchMore frag = new FragRhapsodySearchMore();
        frag.setQuery(query);
        frag.setSearchType(searchType);

        FragmentNavigator.replaceFragment(this, frag, true);
    }

    /**
     * One listener is shared by the cancel, clear and four More buttons, and it tells them apart
     * by identity against the fields.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == FragRhapsodySearch.this.cancelText) {
                // The keyboard is hidden before leaving this screen, so it does not stay open over
                // the screen below.
                UiUtils.hideKeyboard(getActivity());
                FragmentNavigator.popBackStack(FragRhapsodySearch.this);
            } else if (v == FragRhapsodySearch.this.clearButton) {
                // Setting empty text goes through onTextChanged, which hides this button, hides
                // the searching panel and, through runSearch, empties every adapter.
                FragRhapsodySearch.this.searchInput.setText("");
            } else if (v == FragRhapsodySearch.this.artistsMoreButton) {
                openSearchMore(0);
            } else if (v == FragRhapsodySearch.this.tracksMoreButton) {
                openSearchMore(1);
            } else if (v == FragRhapsodySearch.this.albumsMoreButton) {
                openSearchMore(2);
            } else if (v == FragRhapsodySearch.this.playlistsMoreButton) {
                openSearchMore(3);
            }
        }
    };

    /**
     * The clear button is shown only while there is text to clear.
     */
    private void updateClearButton(String text) {
        if (StringUtils.isEmpty(text)) {
            clearButton.setVisibility(View.GONE);
            return;
        }

        clearButton.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the localized searching label with the input in quotes. Example: for input abc the
     * label is the localized prefix followed by 'abc'.
     */
    private void updateSearchingState(String text) {
        if (StringUtils.isEmpty(text)) {
            searchingLayout.setVisibility(View.GONE);
            return;
        }

        searchingText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Searching") + "'" + text + "'");
        searchingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The text is ignored; the hint is hidden on any change, even one that empties the input.
     */
    private void hideSearchHint(String text) {
        searchHintLayout.setVisibility(View.GONE);
    }

    /**
     * Uses the input's window token, so it works whichever view of this window has focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Needs initView to have run, because every listener here is attached to a view field set
     * there.
     */
    @Override
    public void bindSlots() {
        super.bindSlots();

        this.cancelText.setOnClickListener(buttonClickListener);
        this.clearButton.setOnClickListener(buttonClickListener);

        // Enter only hides the keyboard, since searching already happens on each change. Returning
        // false lets the EditText still handle the key itself.
        this.searchInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideKeyboard();
                }
                return false;
            }
        });
        this.searchInput.addTextChangedListener(new TextWatcher() {

            // Order per change: clear button, hint, searching panel, banner, and last the
            // requests. The panels are therefore set for the new text before any answer can
            // arrive.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();

                updateClearButton(text);

                hideSearchHint(text);

                updateSearchingState(text);

                // Removes a no-result banner left from the previous text while answers for the new
                // text are pending.
                setBannerText(FragRhapsodySearch.this.cview, false, null);

                runSearch(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
            }

        });

        // A touch on the root view while it holds focus drops that focus and hides the keyboard.
        // Returning false lets the touch go on to the views under it.
        this.cview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (FragRhapsodySearch.this.cview.hasFocus()) {
                    FragRhapsodySearch.this.cview.clearFocus();
                    hideKeyboard();
                }
                return false;
            }
        });

        // The type strings match the fromType values used by SearchCallback, and each listener
        // reads its own adapter.
        this.artistsList.setOnItemClickListener(new TypeItemClickListener("artist"));
        this.tracksList.setOnItemClickListener(new TypeItemClickListener("track"));
        this.albumsList.setOnItemClickListener(new TypeItemClickListener("album"));
        this.playlistsList.setOnItemClickListener(new TypeItemClickListener("playlist"));

        this.artistsMoreButton.setOnClickListener(buttonClickListener);
        this.tracksMoreButton.setOnClickListener(buttonClickListener);
        this.albumsMoreButton.setOnClickListener(buttonClickListener);
        this.playlistsMoreButton.setOnClickListener(buttonClickListener);

        // Any scroll of the results hides the keyboard, so it does not cover the list while
        // reading.
        this.scrollView2.setScrollListener(new ObserveScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
                hideKeyboard();
            }
        });
    }

    /**
     * Maps a tapped row to the item at the same index in the matching adapter and opens a detail
     * screen for it. Taps on an empty list or outside the list's range are ignored.
     */
    private class TypeItemClickListener implements AdapterView.OnItemClickListener {
        private String type = null;

        public TypeItemClickListener(String t) {
            this.type = t;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (this.type.equals("artist")) {
                if (artistsAdapter.getArtists() == null || artistsAdapter.getArtists().size() == 0) {
                    return;
                }

                if (position < 0 || position >= artistsAdapter.getArtists().size()) {
                    return;
                }

                Artist artist = artistsAdapter.getArtists().get(position);
                FragRhapsodyArtistDetail frag = new FragRhapsodyArtistDetail();
                frag.setArtist(artist);
                FragmentNavigator.replaceFragment(FragRhapsodySearch.this, frag, true);
            } else if (this.type.equals("track")) {
                if (tracksAdapter.getTracks() == null || tracksAdapter.getTracks().size() == 0) {
                    return;
                }

                if (position < 0 || position >= tracksAdapter.getTracks().size()) {
                    return;
                }

                Tracks track = tracksAdapter.getTracks().get(position);

                // A track without an album opens nothing. With an album, the album detail screen
                // opens with this track marked by its id.
                if (track.album != null) {
                    FragRhapsodyAlbumDetail frag = new FragRhapsodyAlbumDetail();

                    frag.setSelectedTrackId(track.id);
                    frag.setAlbum(track.album);
                    FragmentNavigator.replaceFragment(FragRhapsodySearch.this, frag, true);
                }
            } else if (this.type.equals("album")) {
                if (albumsAdapter.getAlbums() == null || albumsAdapter.getAlbums().size() == 0) {
                    return;
                }

                if (position < 0 || position >= albumsAdapter.getAlbums().size()) {
                    return;
                }

                Album album = albumsAdapter.getAlbums().get(position);

                FragRhapsodyAlbumDetail frag = new FragRhapsodyAlbumDetail();
                frag.setAlbum(album);
                FragmentNavigator.replaceFragment(FragRhapsodySearch.this, frag, true);
            } else if (this.type.equals("playlist")) {
                if (playlistsAdapter.getPlaylists() == null || playlistsAdapter.getPlaylists().size() == 0) {
                    return;
                }

                if (position < 0 || position >= playlistsAdapter.getPlaylists().size()) {
                    return;
                }

                Playlists playlist = playlistsAdapter.getPlaylists().get(position);

                FragRhapsodyPlaylistTracks frag = new FragRhapsodyPlaylistTracks();
                frag.setPlaylist(playlist);
                FragmentNavigator.replaceFragment(FragRhapsodySearch.this, frag, true);
            }
        }
    }

    /**
     * Needs initView to have run, because it colors views found there.
     */
    @Override
    public void initUtils() {
        super.initUtils();
        ViewUtils.applyTheme(cview, true);

        // Both colors read the same key, so the More buttons and the section titles get the same
        // color.
        int coverFGColor = AppContext.AppContextHolder.getColor(StringIds.content_text);
        int textColor = AppContext.AppContextHolder.getColor(StringIds.content_text);

        // The icon is optional: if it or its tinted copy is missing, the find-music text keeps its
        // default look and color.
        Drawable drawable = DrawableTextUtils.getAppDrawable(ZentaliaApplication.instance, 0, "icon_available_search_an");
        if (drawable != null) {
            int tintColor = AppContext.AppContextHolder.getColor(StringIds.hint_text);

            Drawable tintedDrawable = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, drawable, tintColor);

            if (tintedDrawable != null) {
                // setCompoundDrawables draws with the bounds already set on the drawable, so they
                // are set here to the minimum size first.
                tintedDrawable.setBounds(0, 0, tintedDrawable.getMinimumWidth(), tintedDrawable.getMinimumHeight());
                this.findMusicText.setCompoundDrawables(null, tintedDrawable, null, null);

                this.findMusicText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.content_text));
            }
        }

        this.searchPromptText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.hint_text));

        // Each title and More pair is colored only when both views were found.
        if (this.artistsMoreButton != null && this.artistsTitle != null) {
            this.artistsMoreButton.setTextColor(coverFGColor);
            this.artistsTitle.setTextColor(textColor);
        }

        if (this.tracksMoreButton != null && this.tracksTitle != null) {
            this.tracksMoreButton.setTextColor(coverFGColor);
            this.tracksTitle.setTextColor(textColor);
        }

        if (this.albumsMoreButton != null && this.albumsTitle != null) {
            this.albumsMoreButton.setTextColor(coverFGColor);
            this.albumsTitle.setTextColor(textColor);
        }

        if (this.playlistsMoreButton != null && this.playlistsTitle != null) {
            this.playlistsMoreButton.setTextColor(coverFGColor);
            this.playlistsTitle.setTextColor(textColor);
        }
    }

    /**
     * Finds every view, sets localized labels, and creates the four adapters. Answers from
     * RhapsodyApi write into these adapters, so this must run before any search.
     */
    @Override
    public void initView() {
        super.initView();

        this.searchInput = (EditText) cview.findViewById(ResourceIds.search_input);

        this.clearButton = (Button) cview.findViewById(ResourceIds.search_clear);
        this.cancelText = (TextView) cview.findViewById(ResourceIds.search_cancel);
        this.initPageView(cview);

        this.searchHintLayout = (RelativeLayout) cview.findViewById(ResourceIds.search_hint_layout);
        this.searchPromptText = (TextView) cview.findViewById(ResourceIds.search_prompt);

        this.searchPromptText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Search_for_artists__albums__tracks__and_even_playlists"));

        this.findMusicText = (TextView) cview.findViewById(ResourceIds.find_music);
        this.findMusicText.setText(DrawableTextUtils.getDisplayString("torraria_Find_") + DrawableTextUtils.getDisplayString("torraria_your_favorite_music_n"));

        this.searchingLayout = (RelativeLayout) cview.findViewById(ResourceIds.searching_layout);
        this.loadingImage = (ImageView) cview.findViewById(ResourceIds.searching_loading);
        this.searchingText = (TextView) cview.findViewById(ResourceIds.searching_text);

        this.resultsLayout = (RelativeLayout) cview.findViewById(ResourceIds.results_layout);

        this.artistsSection = cview.findViewById(ResourceIds.artists_section);
        this.artistsTitle = (TextView) cview.findViewById(ResourceIds.artists_title);
        this.artistsTitle.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Artists"));
        this.artistsMoreButton = (Button) cview.findViewById(ResourceIds.artists_more);
        this.artistsMoreButton.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_More") + " >");
        this.artistsList = (ExpendListView) cview.findViewById(ResourceIds.artists_list);
        // The four lists share the same divider color and height.
        this.artistsList.setDivider(new ColorDrawable(resources.getColor(StringIds.divider)));
        this.artistsList.setDividerHeight(resources.getDimensionPixelSize(LayoutIds.divider_height));
        this.artistsAdapter = new ArtistGridAdapter(this);
        this.artistsList.setAdapter(this.artistsAdapter);

        this.tracksSection = cview.findViewById(ResourceIds.tracks_section);
        this.tracksTitle = (TextView) cview.findViewById(ResourceIds.tracks_title);
        this.tracksTitle.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Tracks"));
        this.tracksMoreButton = (Button) cview.findViewById(ResourceIds.tracks_more);
        this.tracksMoreButton.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_More") + " >");
        this.tracksList = (ExpendListView) cview.findViewById(ResourceIds.tracks_list);
        this.tracksList.setDivider(new ColorDrawable(resources.getColor(StringIds.divider)));
        this.tracksList.setDividerHeight(resources.getDimensionPixelSize(LayoutIds.divider_height));
        this.tracksAdapter = new TrackListAdapter2(this);
        this.tracksList.setAdapter(this.tracksAdapter);

        this.albumsSection = cview.findViewById(ResourceIds.albums_section);
        this.albumsTitle = (TextView) cview.findViewById(ResourceIds.albums_title);
        this.albumsTitle.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Albums"));
        this.albumsMoreButton = (Button) cview.findViewById(ResourceIds.albums_more);
        this.albumsMoreButton.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_More") + " >");
        this.albumsList = (ExpendListView) cview.findViewById(ResourceIds.albums_list);
        this.albumsList.setDivider(new ColorDrawable(resources.getColor(StringIds.divider)));
        this.albumsList.setDividerHeight(resources.getDimensionPixelSize(LayoutIds.divider_height));
        this.albumsAdapter = new AlbumItemAdapter(this);
        this.albumsList.setAdapter(this.albumsAdapter);

        this.playlistsSection = cview.findViewById(ResourceIds.playlists_section);
        this.playlistsTitle = (TextView) cview.findViewById(ResourceIds.playlists_title);
        this.playlistsTitle.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Playlists"));
        this.playlistsMoreButton = (Button) cview.findViewById(ResourceIds.playlists_more);
        this.playlistsMoreButton.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_More") + " >");
        this.playlistsList = (ExpendListView) cview.findViewById(ResourceIds.playlists_list);
        this.playlistsList.setDivider(new ColorDrawable(resources.getColor(StringIds.divider)));
        this.playlistsList.setDividerHeight(resources.getDimensionPixelSize(LayoutIds.divider_height));
        this.playlistsAdapter = new PlaylistAdapter2(this);
        this.playlistsList.setAdapter(this.playlistsAdapter);

        this.scrollView2 = (ObserveScrollView) cview.findViewById(ResourceIds.search_scroll);

        this.searchInput.setHint(DrawableTextUtils.getDisplayString("torraria_Search"));
        // Gives the input focus as soon as the screen is built.
        this.searchInput.requestFocus();
        this.cancelText.setText(DrawableTextUtils.getDisplayString("torraria_Cancel"));
        // Starts the searching animation once and lets it loop for the fragment's life, showing
        // and hiding only the panel around it. The image background must be an AnimationDrawable
        // for this cast to succeed.
        AnimationDrawable loadingDrawable = (AnimationDrawable) this.loadingImage.getBackground();
        loadingDrawable.setOneShot(false);
        loadingDrawable.start();
    }

    /**
     * The inflated view is kept in cview and reused. When this fragment's view is requested again,
     * for example after going back from a detail screen, the same view is returned with its
     * results, and no listeners or adapters are added a second time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.frag_rhapsody_search, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    /**
     * Hides any keyboard still open for the input when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    /**
     * On a fragment-hide menu message, refreshes the track rows on the handler's thread. If there
     * is no handler, nothing happens. Other messages are left to the base class.
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data instanceof MessageMenuObject) {
            MessageMenuObject menuMessage = (MessageMenuObject) data;
            if (menuMessage.getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
                if (handler == null) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (FragRhapsodySearch.this.tracksAdapter != null) {
                            FragRhapsodySearch.this.tracksAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }
}
