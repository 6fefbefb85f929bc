/*
 * Builds a purchases page with an albums tab and a tracks tab, each showing its own child fragment
 * in one shared container. On its first onCreateView the layout is inflated into cview and kept,
 * then initView, bindSlots and initUtils run in that order, so listeners and theme colours go onto
 * views that already exist. The static purchaseTab records the active tab, and the static
 * selectedItems list feeds a count badge. Calling setTracksOnly(true) before the view is created
 * hides the tabs and shows only the tracks fragment.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.purchases;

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

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.playlist.GenresItem;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;
import com.galsaza.view.pagesmsccontent.veltabex.VeltabexGenresActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.DrawableTextUtils;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;
import ui.ViewUtils;
import core.AppContext;

public class FragVeltabexPurchases extends FragVeltabexBase {
    private Resources resources = null;
    private TextView countBadge = null;

    private TextView titleView = null;
    private Button backButton = null;
    private Button genreButton = null;
    private View tabsContainer;
    private RadioGroup tabGroup = null;
    private RadioButton albumsRadio = null;
    private RadioButton tracksRadio = null;
    private boolean tracksOnly;

    /**
     * Active tab code: 1 means albums and 2 means tracks. It is static, so it is shared by every
     * instance and other classes can read it.
     */
    public static int purchaseTab = 1;
    private FragPurchasesAlbums albumsFragment = null;
    private FragPurchasesTracks tracksFragment = null;


    /**
     * Selection list shared across instances. initView empties it when the view is first built,
     * and updateBadge casts each element to GenresItem, so any other element type throws
     * ClassCastException there.
     */
    public static List<VeltabexBaseItem> selectedItems = new ArrayList<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Counts entries whose bChecked flag is set and shows that count only for a partial selection.
     * A null or empty list hides the badge.
     */
    private void updateBadge() {
        if (selectedItems != null && selectedItems.size() > 0) {
            int count = 0;
            for (int i = 0; i < selectedItems.size(); i++) {
                if (((GenresItem) selectedItems.get(i)).bChecked)
                    count++;
            }
            // For example, with 5 items and 2 checked the badge shows "2". With 0 or all 5 checked
            // it is blanked and made INVISIBLE, so it still keeps its layout space.
            if (count > 0 && count < selectedItems.size()) {
                countBadge.setText("" + count);
                countBadge.setVisibility(View.VISIBLE);
            } else {
                countBadge.setText("");
                countBadge.setVisibility(View.INVISIBLE);
            }
        } else {
            countBadge.setText("");
            countBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tinted tab backgrounds, built on the first applyTabBackgrounds call and reused on every
     * later call.
     */
    Drawable albumsBackground = null;
    Drawable tracksBackground = null;

    /**
     * Shows the fragment for the checked radio and records its code in purchaseTab. Each child
     * fragment is created once and then reused. An id that matches neither radio changes nothing
     * except reapplying the backgrounds.
     */
    private void switchTab(int checkedId) {
        if (albumsRadio.getId() == checkedId) {
            purchaseTab = 1;
            if (albumsFragment == null) {
                albumsFragment = new FragPurchasesAlbums();
            }
            FragmentNavigator.addChildFragment(this, this.albumsFragment, ResourceIds.frag_container, false);
        }
        else if (tracksRadio.getId() == checkedId) {
            purchaseTab = 2;
            if (tracksFragment == null) {
                tracksFragment = new FragPurchasesTracks();
            }
            FragmentNavigator.addChildFragment(this, this.tracksFragment, ResourceIds.frag_container, false);
        }
        applyTabBackgrounds();
    }

    private void refreshThemeViews() {
        // Update tab text colors and backgrounds for theme changes
        applyTabTextColors();
        applyTabBackgrounds();
    }

    private void applyTabBackgrounds() {
        // The same colour is passed for both states, so the tab tint does not change with
        // selection.
        int colorA = AppContext.instance.getColor(StringIds.color_highlight);
        ColorStateList tabBg = DrawableTextUtils.createCheckedColorList(colorA, colorA);

        // Cache mutable copies of tab selector backgrounds
        if (albumsBackground == null) {
            // The drawable is mutated before tinting so the tint stays on this copy.
            albumsBackground = DrawableTextUtils.mutateCopy(ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.vt_tab_left));
            albumsBackground = DrawableTextUtils.tintWithColorList(albumsBackground, tabBg);
        }
        if (tracksBackground == null) {
            tracksBackground = DrawableTextUtils.mutateCopy(ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.vt_tab_right));
            tracksBackground = DrawableTextUtils.tintWithColorList(tracksBackground, tabBg);
        }

        // Clear backgrounds before applying the cached ones
        albumsRadio.setBackground(null);
        tracksRadio.setBackground(null);
        // Each radio keeps no background if its cached drawable ended up null.
        if (albumsBackground != null) {
            albumsRadio.setBackground(albumsBackground);
        }
        if (tracksBackground != null) {
            tracksRadio.setBackground(tracksBackground);
        }
    }

    /**
     * Runs from initUtils after initView, so these colour lists replace the text colours that
     * initView set.
     */
    private void applyTabTextColors() {
        int textE = AppContext.instance.getColor(StringIds.color_tab_text);
        int textD = AppContext.instance.getColor(StringIds.color_text);
        albumsRadio.setTextColor(DrawableTextUtils.createCheckedColorList(textE, textD));
        tracksRadio.setTextColor(DrawableTextUtils.createCheckedColorList(textE, textD));
    }

    private void updateTheme() {
        refreshThemeViews();
    }

    /**
     * Only takes effect if set before onCreateView, because initView reads the flag once while the
     * view is first built.
     */
    public void setTracksOnly(boolean tracksOnly) {
        this.tracksOnly = tracksOnly;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup run only when cview is empty. Later calls return the same view, so
        // listeners are not attached twice and the selection is not cleared again.
        if(cview == null){
            cview = inflater.inflate(LayoutIds.vt_veltabex_fav, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // selectedItems is static and public, so it may have changed while this fragment was not
        // showing. The badge is therefore recounted on every resume.
        updateBadge();
    }

    @Override
    public void bindSlots() {
        genreButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VeltabexGenresActivity.class);
                // Starts the genres screen with genre type 2 under this extra key.
                intent.putExtra("VeltabexGenresActivity genre type", 2);
                startActivity(intent);
            }
        });

        // Leaves the page by popping this fragment through FragmentNavigator.
        backButton.setOnClickListener(view -> FragmentNavigator.popBackStack(FragVeltabexPurchases.this));

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchTab(checkedId);
            }
        });
    }

    @Override
    public void initUtils() {
        super.initUtils();
        ViewUtils.applyStyle(cview, true);
        // Runs after applyStyle so the highlight colour is not overwritten by the generic styling.
        countBadge.setTextColor(AppContext.instance.getColor(StringIds.color_highlight));
        updateTheme();
    }

    @Override
    public void initView() {
        resources = ZentaliaApplication.instance.getResources();
        titleView = (TextView) cview.findViewById(ResourceIds.title_text);
        backButton = (Button) cview.findViewById(ResourceIds.back_button);
        genreButton = (Button) cview.findViewById(ResourceIds.genre_button);
        tabsContainer = cview.findViewById(ResourceIds.tabs_layout);
        countBadge = (TextView)cview.findViewById(ResourceIds.count_badge);
        tabGroup = (RadioGroup) cview.findViewById(ResourceIds.tab_group);
        albumsRadio = (RadioButton) cview.findViewById(ResourceIds.albums_tab);
        tracksRadio = (RadioButton) cview.findViewById(ResourceIds.tracks_tab);
        albumsRadio.setText(DrawableTextUtils.getDisplayString("veltabex_Albums"));
        tracksRadio.setText(DrawableTextUtils.getDisplayString("veltabex_Tracks"));
        // Set tab button backgrounds and text colors based on selection
        albumsRadio.setBackgroundDrawable(resources.getDrawable(DrawableIds.vt_base_tab_background));
        tracksRadio.setBackgroundDrawable(resources.getDrawable(DrawableIds.vt_base_tab_background));
        // These text colours and the backgrounds above are replaced by the theme pass in
        // initUtils, which runs after initView.
        int textD = AppContext.instance.getColor(StringIds.color_text);
        int textA = AppContext.instance.getColor(StringIds.color_highlight);
        albumsRadio.setTextColor(DrawableTextUtils.createCheckedColorList(textD, textA));
        tracksRadio.setTextColor(DrawableTextUtils.createCheckedColorList(textD, textA));
        titleView.setText(DrawableTextUtils.getDisplayString("veltabex_Purchases"));


        this.initPageView(cview);

        genreButton.setVisibility(View.VISIBLE);
        // The genre button's text and background share one pressed/normal colour list. They are
        // applied only if both the copy and the list are non-null.
        final Drawable background = DrawableTextUtils.mutateCopy(ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.vt_stat_0_tabnar));
        int bgPressed = AppContext.instance.getColor(StringIds.color_button_pressed);
        int bgUnpressed = AppContext.instance.getColor(StringIds.color_button_normal);
        ColorStateList buttonTextState = DrawableTextUtils.createPressedColorList(bgPressed, bgUnpressed);
        if (buttonTextState != null && background != null) {
            Drawable tintedBackground = DrawableTextUtils.tintWithColorList(background, buttonTextState);
            genreButton.setTextColor(buttonTextState);
            genreButton.setBackground(tintedBackground);
        }

        if(selectedItems != null){
            selectedItems.clear();
        }
        // Tracks-only mode hides the tab strip and adds only the tracks fragment. Otherwise the
        // albums fragment is shown first.
        if(tracksOnly){
            tabsContainer.setVisibility(View.GONE);
            purchaseTab = 2;
            if (tracksFragment == null) {
                tracksFragment = new FragPurchasesTracks();
            }
            FragmentNavigator.addChildFragment(this, this.tracksFragment, ResourceIds.frag_container, false);
        }else{
            if (albumsFragment == null) {
                albumsFragment = new FragPurchasesAlbums();
            }
            FragmentNavigator.addChildFragment(this, this.albumsFragment, ResourceIds.frag_container, false);
        }
    }

}
