/*
 * Shows a favorites screen with three radio tabs (albums, tracks, artists), a genres button and a
 * badge that counts checked genres. Each tab swaps its own child fragment into one container,
 * creating it on first use. onCreateView inflates the layout once, then calls initView, bindSlots
 * and initUtils in that order, because the listeners and the theming use the views looked up in
 * initView. The static selectedTab and genreList hold one value for the whole process: genreList
 * is cleared each time initView runs, read again in onResume for the badge, and read by
 * FragPurchasesAlbums for filtering. If tracksOnly is set before the view is built, only the
 * tracks list is shown and the tab header is hidden.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.favorites;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.ui.nav.FragmentNavigator;

import com.zentalia.utils.UiUtils;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.playlist.GenresItem;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;
import com.galsaza.view.pagesmsccontent.veltabex.VeltabexGenresActivity;

import core.AppContext;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.util.DrawableTextUtils;

import java.util.ArrayList;
import java.util.List;

public class FragVeltabexFavorites extends FragVeltabexBase
{
    /**
     * Read only in initView, which runs once per inflated view, so setTracksOnly must be called
     * before the view is first created to have any effect.
     */
    private boolean tracksOnly;
    /**
     * Static tab code set on every tab change and by tracksOnly: 1 for albums, 2 for tracks, 3 for
     * artists; being static, it outlives this instance.
     */
    public static int selectedTab = 1;
    /**
     * Static genre list shared with FragPurchasesAlbums; updateBadge casts every entry to
     * GenresItem, so any other item type here throws ClassCastException.
     */
    public static List<VeltabexBaseItem> genreList = new ArrayList<>();

    public void setTracksOnly(boolean tracksOnly) {
        this.tracksOnly = tracksOnly;
    }

    private Resources resources = null;
    private TextView titleView = null;
    private TextView badgeView = null;
    private Button filterButton = null;
    private Button genresButton = null;
    private RadioGroup tabGroup = null;
    private RadioButton albumsTab = null;
    private RadioButton tracksTab = null;
    private RadioButton artistsTab = null;

    /**
     * Each child fragment is built at most once per instance and then reused, so switching tabs
     * back and forth shows the same child object again.
     */
    private FragFavoriteAlbums albumsFragment = null;
    private FragFavoriteTracks tracksFragment = null;
    private FragFavoriteArtists artistsFragment = null;
    private View divider;
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message message)
        {
            super.handleMessage(message);
        }
    };

    // Shows how many genres are checked, only when the filter is partial
    private void updateBadge()
    {
        List<VeltabexBaseItem> resetItems = genreList;
        if(resetItems == null || resetItems.size() <= 0) {
            badgeView.setText("");
            badgeView.setVisibility(View.INVISIBLE);
            return;
        }

        // For example, 3 checked out of 10 shows "3", while 0 checked or all 10 checked both hide
        // the badge; the empty string concatenation turns the count into text.
        int count = 0;
        for(int i = 0; i < genreList.size(); ++i) {
            if(((GenresItem)genreList.get(i)).bChecked) {
                count++;
            }
        }
        if(count > 0 && count < genreList.size()) {
            badgeView.setText("" + count);
            badgeView.setVisibility(View.VISIBLE);

        } else {
            badgeView.setText("");
            badgeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void bindSlots() {
        // The badge is recomputed in onResume, so changes made in VeltabexGenresActivity appear on
        // return.
        genresButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VeltabexGenresActivity.class);
                // The extra is sent under this exact key string with value 1, so the receiving
                // activity must read the identical key.
                intent.putExtra("VeltabexGenresActivity genre type", 1);
                startActivity(intent);
            }
        });
        // The button looked up from backButton hides the soft keyboard first, then pops this
        // fragment off the back stack.
        filterButton.setOnClickListener(it ->
        {
            UiUtils.hideKeyboard(getActivity());
            FragmentNavigator.popBackStack(this);
        });
        // Every change of the checked radio button, whether made by the user or by code, goes
        // through onTabChecked.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener () {

            @Override
            public void onCheckedChanged(RadioGroup group, int tabId) {
                onTabChecked(tabId);
            }

        });
    }

    /**
     * The checked id is compared with each tab's view id; an id matching no tab changes no child
     * fragment but still refreshes the icons.
     */
    private void onTabChecked(int tabId) {
        if (albumsTab.getId() == tabId) {
            selectedTab = 1;
            if(albumsFragment == null)
                albumsFragment = new FragFavoriteAlbums();
            // The same fragmentContainer holds whichever child is current, and each of the three
            // tabs passes false as the last argument.
            FragmentNavigator.addChildFragment(this, albumsFragment, ResourceIds.fragmentContainer, false);
        } else if (tracksTab.getId() == tabId) {
            selectedTab = 2;
            if (tracksFragment == null)
                tracksFragment = new FragFavoriteTracks();
            FragmentNavigator.addChildFragment(this, tracksFragment, ResourceIds.fragmentContainer, false);
        } else if (artistsTab.getId() == tabId) {
            selectedTab = 3;
            if(artistsFragment == null) {
                artistsFragment = new FragFavoriteArtists();
            }
            FragmentNavigator.addChildFragment(this, artistsFragment, ResourceIds.fragmentContainer, false);
        }
        updateTabIcons();
    }


    @Override
    public void initUtils() {
        super.initUtils();
        // The badge text takes the accent color; updateTheme then applies the tab text colors
        // first and the tab icons second.
        badgeView.setTextColor(AppContext.AppContextHolder.getColor(StringIds.accentColor));
        updateTheme();
    }

    private void refreshTheme() {
        updateTabTextColors();
        updateTabIcons();
    }

    Drawable albumsIcon = null;
    Drawable tracksIcon = null;
    Drawable artistsIcon = null;
    /**
     * The tinted drawables are cached in fields and built only while null, so the color list from
     * the first call stays in effect and a later accent change is not applied unless the fields
     * are cleared.
     */
    private void updateTabIcons() {

        int checkId = AppContext.AppContextHolder.getColor(StringIds.accentColor);
        int uncheckId=AppContext.AppContextHolder.getColor(StringIds.accentColor);
        ColorStateList iconColorList = DrawableTextUtils.createCheckedColorList(checkId,uncheckId);

        if(albumsIcon==null) {
            albumsIcon = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.albumsTabBackground);
            albumsIcon = DrawableTextUtils.mutateCopy(albumsIcon);
            albumsIcon = DrawableTextUtils.tintWithColorList(albumsIcon, iconColorList);
        }

        if(tracksIcon==null) {
            tracksIcon = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.tracksTabBackground);
            tracksIcon = DrawableTextUtils.mutateCopy(tracksIcon);
            tracksIcon = DrawableTextUtils.tintWithColorList(tracksIcon, iconColorList);
        }

        if(artistsIcon==null) {
            artistsIcon = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.artistsTabBackground);
            artistsIcon = DrawableTextUtils.mutateCopy(artistsIcon);
            artistsIcon = DrawableTextUtils.tintWithColorList(artistsIcon, iconColorList);
        }

        // Backgrounds are cleared first, so a drawable that failed to load leaves its tab with no
        // background, not with the one set in initView.
        albumsTab.setBackground(null);
        tracksTab.setBackground(null);
        artistsTab.setBackground(null);

        if(albumsIcon!=null)
            albumsTab.setBackground(albumsIcon);

        if(tracksIcon!=null)
            tracksTab.setBackground(tracksIcon);

        if(artistsIcon!=null)
            artistsTab.setBackground(artistsIcon);

    }

    /**
     * This runs from initUtils after initView, so this tabTextColor list replaces the tab/accent
     * list that initView sets on the same buttons.
     */
    private void updateTabTextColors() {
        int uncheckId=AppContext.AppContextHolder.getColor(StringIds.tabTextColor);
        int checkId=AppContext.AppContextHolder.getColor(StringIds.tabTextColor);
        ColorStateList textColorList = DrawableTextUtils.createCheckedColorList(checkId, uncheckId);
        albumsTab.setTextColor(textColorList);
        tracksTab.setTextColor(textColorList);
        artistsTab.setTextColor(textColorList);
    }

    private void updateTheme() {
        refreshTheme();
    }

    @Override
    public void initView() {

        resources =  ZentaliaApplication.instance.getResources();
        titleView = (TextView) cview.findViewById(ResourceIds.titleText);
        filterButton = (Button) cview.findViewById(ResourceIds.backButton);
        genresButton = (Button) cview.findViewById(ResourceIds.genresButton);
        badgeView = (TextView) cview.findViewById(ResourceIds.genreCountText);
        divider = cview.findViewById(ResourceIds.tabHeader);
        tabGroup = (RadioGroup) cview.findViewById(ResourceIds.tabGroup);
        albumsTab = (RadioButton) cview.findViewById(ResourceIds.albumsTab);
        tracksTab = (RadioButton) cview.findViewById(ResourceIds.tracksTab);
        artistsTab = (RadioButton) cview.findViewById(ResourceIds.artistsTab);
        albumsTab.setText(DrawableTextUtils.getDisplayString("veltabex_Albums"));
        tracksTab.setText(DrawableTextUtils.getDisplayString("veltabex_Tracks"));
        artistsTab.setText(DrawableTextUtils.getDisplayString("veltabex_Artists"));
        albumsTab.setBackgroundDrawable(resources.getDrawable(DrawableIds.albumsTabBackground));
        tracksTab.setBackgroundDrawable(resources.getDrawable(DrawableIds.tracksTabBackground));
        artistsTab.setBackgroundDrawable(resources.getDrawable(DrawableIds.artistsTabBackground));
        albumsTab.setTextColor(DrawableTextUtils.createCheckedColorList(AppContext.AppContextHolder.getColor(StringIds.tabTextColor), AppContext.AppContextHolder.getColor(StringIds.accentColor)));
        tracksTab.setTextColor(DrawableTextUtils.createCheckedColorList(AppContext.AppContextHolder.getColor(StringIds.tabTextColor), AppContext.AppContextHolder.getColor(StringIds.accentColor)));
        artistsTab.setTextColor(DrawableTextUtils.createCheckedColorList(AppContext.AppContextHolder.getColor(StringIds.tabTextColor), AppContext.AppContextHolder.getColor(StringIds.accentColor)));

        titleView.setText(DrawableTextUtils.getDisplayString("veltabex_Favorites"));
        // Because the list is static, clearing it here also resets the genre filter that
        // FragPurchasesAlbums reads, so every new favorites view starts with no genre selection.
        if(genreList != null) {
            genreList.clear();
        }
        initPageView(cview);

        genresButton.setVisibility(View.VISIBLE);
        Drawable genresButtonDraw = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.genresButtonBackground);
        genresButtonDraw = DrawableTextUtils.mutateCopy(genresButtonDraw);
        int uncheckId=AppContext.AppContextHolder.getColor(StringIds.buttonColor);
        int checkId=AppContext.AppContextHolder.getColor(StringIds.buttonPressedColor);
        // The button text and background use buttonColor normally and buttonPressedColor while
        // pressed; if either the list or the drawable is null, both keep their default look.
        ColorStateList colorStateList = DrawableTextUtils.createPressedColorList(uncheckId, checkId);

        if(colorStateList!=null&&genresButtonDraw!=null) {
            genresButton.setTextColor(colorStateList);
            genresButtonDraw = DrawableTextUtils.tintWithColorList(genresButtonDraw, colorStateList);
            genresButton.setBackground(genresButtonDraw);
        }

        // In tracks-only mode the tab header is hidden and the tracks child is shown directly;
        // otherwise the albums child is shown first.
        if(tracksOnly){
            divider.setVisibility(View.GONE);
            selectedTab = 2;
            if(tracksFragment == null)
                tracksFragment = new FragFavoriteTracks();
            FragmentNavigator.addChildFragment(this, tracksFragment, ResourceIds.fragmentContainer, false);
        }else {
            if (albumsFragment == null)
                albumsFragment = new FragFavoriteAlbums();
            FragmentNavigator.addChildFragment(this, albumsFragment, ResourceIds.fragmentContainer, false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in cview, so returning to this fragment reuses it without running the
        // setup steps again.
        if (this.cview == null)
        {
            this.cview = inflater.inflate(ResourceIdsMain.fragVeltabexFavorites, null);
            initView();
            bindSlots();
            initUtils();
        }
        return this.cview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs after initView has cleared genreList, so the badge starts
        // hidden.
        updateBadge();
    }
}
