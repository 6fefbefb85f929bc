/*
 * Shows one artist's tracks, albums or similar artists as tabs, each tab backed by a child
 * fragment placed in a shared container. Callers hand in the artist data and the starting tab
 * through setters before the view is built. initView checks the starting tab and adds its
 * fragment. The checked-change listener that bindSlots attaches later switches tabs, creating each
 * child fragment once and passing it the data held at that moment. updateTabBackground marks the
 * active tab with an accent-tinted indicator, and the back button pops this page off the stack.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import core.AppContext;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;
import ui.ViewUtils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.Artist;
import com.galsaza.model.rhapsody.SimilarArtist;
import com.galsaza.model.rhapsody.Tracks;

import java.util.List;

/**
 * Hosts three tabs for one artist, tracks, albums and similar artists, each shown as a lazily
 * created child fragment in a container given a runtime id.
 */
public class FragRhapsodyArtistMore extends FragRhapsodyBase {

    private Artist artist;
    private List<Tracks> tracks;
    private List<Album> albums;
    private SimilarArtist similarArtist;

    private Button backButton = null;
    private TextView titleText = null;
    private Button searchButton = null;
    private TextView artistName = null;
    private RadioGroup tabGroup;
    private RadioButton tracksTab;
    private RadioButton albumsTab;
    private RadioButton similarTab;

    private FragRhapsodyArtist_Tracks tracksFragment = null;
    private FragRhapsodyArtist_Albums albumsFragment = null;
    private FragRhapsodyArtist_SimilarArtist similarFragment = null;

    /**
     * 0, 1 and 2 select tracks, albums and similar artists; the default -1 opens with no tab
     * checked and no child fragment.
     */
    private int selectedTab = -1;
    private FrameLayout container = null;

    /**
     * Accent-tinted copy of the tab indicator, built on first use and then shared by whichever tab
     * is selected.
     */
    Drawable selectedBackground = null;

    /**
     * All three tabs are cleared before the selected one gets the indicator, so at most one tab
     * ever shows it; values other than 0, 1 and 2, such as the default -1, leave every tab bare.
     */
    private void updateTabBackground(int selectedTab) {
        if(selectedBackground == null) {
            Drawable tabIndicator = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.tabIndicator);
            // The mutated copy is tinted, so the shared indicator drawable keeps its own colour.
            tabIndicator = DrawableTextUtils.mutateCopy(tabIndicator);
            selectedBackground = DrawableTextUtils.tintDrawableCopy(tabIndicator, AppContext.AppContextHolder.getColor(StringIds.accentColor));
        }

        tracksTab.setBackground(null);
        albumsTab.setBackground(null);
        similarTab.setBackground(null);
        // If no tinted background could be built, the tabs stay without any indicator.
        if(selectedBackground == null)
            return;
        if(selectedTab == 0) {
            tracksTab.setBackground(selectedBackground);
        } else if( 1 == selectedTab) {
            albumsTab.setBackground(selectedBackground);
        } else if ( 2 == selectedTab ) {
            similarTab.setBackground(selectedBackground);
        }
    }

    private void updateTabTextColors() {
        // Each tab gets a colour list built from the text and accent colours, so its label colour
        // follows its checked state.
        tracksTab.setTextColor(DrawableTextUtils.createCheckedColorList(AppContext.AppContextHolder.getColor(StringIds.textColor), AppContext.AppContextHolder.getColor(StringIds.accentColor)));
        albumsTab.setTextColor(DrawableTextUtils.createCheckedColorList(AppContext.AppContextHolder.getColor(StringIds.textColor), AppContext.AppContextHolder.getColor(StringIds.accentColor)));
        similarTab.setTextColor(DrawableTextUtils.createCheckedColorList(AppContext.AppContextHolder.getColor(StringIds.textColor), AppContext.AppContextHolder.getColor(StringIds.accentColor)));
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public void setTracks(List<Tracks> tracks) {
        this.tracks = tracks;
    }

    /**
     * Must be called before the view is built; initView reads it to choose the tab checked first.
     */
    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public void setSimilarArtist(SimilarArtist artist) {
        this.similarArtist = artist;
    }

    @Override
    public void bindSlots() {
        this.backButton.setOnClickListener(clickListener);
        this.searchButton.setOnClickListener(clickListener);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id matching none of the three tabs falls through with 0, so the tracks tab
                // receives the indicator.
                int newSelectedTab = 0;
                if (checkedId == ResourceIds.tabTracks) {
                    newSelectedTab = 0;
                    titleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Tracks"));
                    // Each child fragment is built only on its first selection, so data set on
                    // this page after that is not passed to it.
                    if (tracksFragment == null) {
                        tracksFragment = new FragRhapsodyArtist_Tracks();
                        tracksFragment.setArtist(artist);
                        tracksFragment.setTracks(tracks);
                    }
                    // The child goes into the container found in initView, addressed by the
                    // runtime id given to it there.
                    FragmentNavigator.addChildFragment(FragRhapsodyArtistMore.this, tracksFragment, container.getId(), false);
                } else if (checkedId == ResourceIds.tabAlbums) {
                    newSelectedTab = 1;
                    titleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Albums"));
                    if (albumsFragment == null) {
                        albumsFragment = new FragRhapsodyArtist_Albums();
                        albumsFragment.setAlbums(albums);
                    }
                    FragmentNavigator.addChildFragment(FragRhapsodyArtistMore.this, albumsFragment, container.getId(), false);
                } else if (checkedId == ResourceIds.tabSimilar) {
                    newSelectedTab = 2;
                    titleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Similar_Artists"));
                    if (similarFragment == null) {
                        similarFragment = new FragRhapsodyArtist_SimilarArtist();
                        similarFragment.setSimilarArtist(similarArtist);
                    }
                    FragmentNavigator.addChildFragment(FragRhapsodyArtistMore.this, similarFragment, container.getId(), false);
                }
                updateTabBackground(newSelectedTab);
            }
        });
    }

    @Override
    public void initUtils() {
        ViewUtils.applyWindowInsets(cview, true);
        updateTabTextColors();
        // Only the starting tab is marked here; later switches update the background from the
        // checked-change listener.
        updateTabBackground(selectedTab);
    }

    @Override
    public void initView() {
        backButton = (Button) cview.findViewById(ResourceIds.backButton);
        titleText = (TextView) cview.findViewById(ResourceIds.titleText);
        searchButton = (Button) cview.findViewById(ResourceIds.searchButton);
        // The search button stays hidden, though the click listener still handles it.
        searchButton.setVisibility(View.INVISIBLE);

        initPageView(cview);

        // The container is found by its view tag, not by id, and then given an id.
        container = (FrameLayout) cview.findViewWithTag("artist_more_container");
        // runtime id so child fragments can be placed into this container
        container.setId((int) SystemClock.uptimeMillis());
        artistName = (TextView) cview.findViewById(ResourceIds.artistName);
        // The artist name is filled in but kept hidden.
        artistName.setVisibility(View.GONE);
        if(artist != null) {
            artistName.setText(artist.name);
        }
        cview.findViewById(ResourceIds.extraPanel).setVisibility(View.GONE);

        tabGroup = (RadioGroup) cview.findViewById(ResourceIds.tabGroup);
        tracksTab = (RadioButton) cview.findViewById(ResourceIds.tabTracks);
        albumsTab = (RadioButton) cview.findViewById(ResourceIds.tabAlbums);
        similarTab = (RadioButton) cview.findViewById(ResourceIds.tabSimilar);

        tracksTab.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance,
                0,
                "torraria_Tracks"));
        albumsTab.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance,
                0,
                "torraria_Albums"));
        similarTab.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance,
                0,
                "torraria_Similar_Artists"));

        // initView runs before bindSlots, so this check fires no listener; the first child
        // fragment is created and added here directly rather than through the tab listener.
        if(selectedTab == 0) {
            tabGroup.check(ResourceIds.tabTracks);
            titleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Tracks"));
            tracksFragment = new FragRhapsodyArtist_Tracks();
            tracksFragment.setArtist(this.artist);
            tracksFragment.setTracks(this.tracks);
            FragmentNavigator.addChildFragment(FragRhapsodyArtistMore.this, tracksFragment, container.getId(), false);
        } else if(selectedTab == 1) {
            tabGroup.check(ResourceIds.tabAlbums);
            titleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Albums"));
            albumsFragment = new FragRhapsodyArtist_Albums();
            albumsFragment.setAlbums(this.albums);
            FragmentNavigator.addChildFragment(FragRhapsodyArtistMore.this, albumsFragment, container.getId(), false);
        } else if(selectedTab == 2) {
            tabGroup.check(ResourceIds.tabSimilar);
            titleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Similar_Artists"));
            similarFragment = new FragRhapsodyArtist_SimilarArtist();
            similarFragment.setSimilarArtist(similarArtist);
            FragmentNavigator.addChildFragment(FragRhapsodyArtistMore.this, similarFragment, container.getId(), false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached in cview; initView must come before bindSlots and
        // initUtils, which use the buttons, tabs and container it looks up.
        if (null == cview) {
            cview = inflater.inflate(
                    ResourceIdsMain.layoutArtistMore, null);
            this.initView();
            this.bindSlots();
            this.initUtils();
        }
        return cview;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back leaves this page by popping the back stack; search replaces it with a new
            // search page.
            if(v == backButton) {
                FragmentNavigator.popBackStack(FragRhapsodyArtistMore.this);
            } else if(v == searchButton) {
                FragRhapsodySearch searchFrag = new FragRhapsodySearch();
                FragmentNavigator.replaceFragment(FragRhapsodyArtistMore.this, searchFrag, true);
            }
        }
    };
}
