/*
 * Shows a page with two radio tabs that swap child fragments in one container: an all-posts list
 * and a staff-picks list. onCreateView inflates the layout once and then runs initView, bindSlots
 * and initUtils in that order. initView finds the views and sets the localized texts, bindSlots
 * wires the tab and back listeners to those views, and initUtils paints the tabs and adds the
 * first child. setPosts and setFeaturedMode only reach the all-posts child if called before the
 * view is created, because initUtils reads them once when it builds that child. A single tinted
 * highlight drawable is built on first use and moved between the tabs.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Posts;

import java.util.List;

import ui.ViewUtils;
import logging.AppLogger;
import core.AppContext;

public class FragRhapsodyFeatured extends FragRhapsodyBase {
    private TextView titleView;
    private Button backButton;
    private Button menuButton;
    private RadioGroup tabGroup;
    private RadioButton allPostsTab;
    private RadioButton staffPicksTab;

    private FragRhapsodyAllPosts allPostsFragment;
    private FragRhapsodyStaffPicks staffPicksFragment;
    /**
     * Handed to the all-posts child only when featuredMode is 2; it stays null unless setPosts is
     * called.
     */
    private List<Posts> posts = null;
    /**
     * Holds only 1 or 2. In mode 2 the all-posts child gets the supplied posts and posts mode 2;
     * in mode 1 it gets posts mode 1 and no posts.
     */
    private int featuredMode = 1;
    /**
     * Built on the first highlight and reused afterwards, so the same drawable object moves from
     * one tab to the other.
     */
    Drawable selectedTabBackground = null;

    public FragRhapsodyFeatured() {
    }

    public void setPosts(List<Posts> list) {
        posts = list;
    }

    /**
     * Any other value is ignored, so setFeaturedMode(3) keeps the previous mode.
     */
    public void setFeaturedMode(int mode) {
        if (mode == 1 || mode == 2)
            featuredMode = mode;
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v == backButton) {
                FragmentNavigator.popBackStack(FragRhapsodyFeatured.this);
            }
        }
    };

    @Override
    public void bindSlots() {
        super.bindSlots();
        // Each child is created once and reused on later switches, so the all-posts child keeps
        // the mode it had when it was first built.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == ResourceIds.radioAllPosts) {
                    updateTabHighlight(0);
                    // initUtils normally creates this child already; this branch rebuilds it with
                    // the current mode only if it is still null.
                    if (allPostsFragment == null) {
                        allPostsFragment = new FragRhapsodyAllPosts();
                        if (featuredMode == 2) {
                            allPostsFragment.setPosts(posts);
                            allPostsFragment.setPostsMode(2);
                        } else {
                            allPostsFragment.setPostsMode(1);
                        }
                    }
                    FragmentNavigator.addChildFragment(FragRhapsodyFeatured.this, allPostsFragment, ResourceIds.fragmentContainer, false);
                } else if (checkedId == ResourceIds.radioStaffPicks) {
                    updateTabHighlight(1);
                    if (staffPicksFragment == null) {
                        staffPicksFragment = new FragRhapsodyStaffPicks();
                    }
                    FragmentNavigator.addChildFragment(FragRhapsodyFeatured.this, staffPicksFragment, ResourceIds.fragmentContainer, false);
                }
            }
        });

        backButton.setOnClickListener(backClickListener);
    }

    /**
     * Clears both tab backgrounds first so that only one tab is ever highlighted. Index 0 marks
     * all posts, 1 marks staff picks, and any other index leaves both tabs plain.
     */
    private void updateTabHighlight(int index) {
        if (selectedTabBackground == null) {
            // Builds the highlight from the selected-tab drawable resource, tinted with the accent
            // color.
            selectedTabBackground = DrawableTextUtils.tintDrawableCopy(selectedTabBackground = DrawableTextUtils.mutateCopy(ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.tabSelectedDrawable)), AppContext.AppContextHolder.getColor(StringIds.colorAccent));
        }
        allPostsTab.setBackground(null);
        staffPicksTab.setBackground(null);
        // If no drawable could be built, both tabs stay without a background.
        if (selectedTabBackground != null) {
            if (0 == index) {
                allPostsTab.setBackground(selectedTabBackground);
                return;
            }
            if (1 == index) {
                staffPicksTab.setBackground(selectedTabBackground);
                return;
            }
        }

    }

    @Override
    public void initUtils() {
        super.initUtils();
        // updateTheme runs before the first child is added, so tab 0 is already highlighted when
        // the all-posts list appears.
        ViewUtils.configure(cview, true);
        updateTheme();

        // Built with the featuredMode and posts in place at this moment; later setter calls do not
        // change this child.
        allPostsFragment = new FragRhapsodyAllPosts();

        if (featuredMode == 2) {
            allPostsFragment.setPosts(posts);
            allPostsFragment.setPostsMode(2);
        } else {
            allPostsFragment.setPostsMode(1);
        }

        FragmentNavigator.addChildFragment(this, allPostsFragment, ResourceIds.fragmentContainer, false);
    }

    @Override
    public void initView() {
        super.initView();

        titleView = (TextView) cview.findViewById(ResourceIds.titleText);
        backButton = (Button) cview.findViewById(ResourceIds.backButton);
        menuButton = (Button) cview.findViewById(ResourceIds.rightButton);

        // INVISIBLE rather than GONE, so the hidden button still takes its space in the title bar.
        menuButton.setVisibility(View.INVISIBLE);

        initPageView(cview);

        titleView.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Featured"));

        // title tabs
        tabGroup = (RadioGroup) cview.findViewById(ResourceIds.radioGroup);
        allPostsTab = (RadioButton) cview.findViewById(ResourceIds.radioAllPosts);
        staffPicksTab = (RadioButton) cview.findViewById(ResourceIds.radioStaffPicks);

        allPostsTab.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_All_Posts"));
        // The dimension is already in pixels, so the PX unit keeps it from being scaled a second
        // time.
        allPostsTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) resources.getDimensionPixelSize(LayoutIds.tabTextSizeDimension));
        staffPicksTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) resources.getDimensionPixelSize(LayoutIds.tabTextSizeDimension));

        staffPicksTab.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Staff_Picks"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflated view is cached, so a later onCreateView call returns the same view without
        // running the setup methods again.
        if (cview == null) {
            AppLogger.debug("MUZO-UI", "FragRhapsodyFeatured  onCreateView");
            // Inflated with no parent, so the root's XML layout params are not resolved against a
            // container here.
            cview = inflater.inflate(ResourceIdsMain.layoutFeatured, null);
            initView();
            bindSlots();
            initUtils();
        }

        return cview;
    }

    private void updateTheme() {
        allPostsTab.setTextColor(DrawableTextUtils.createCheckedColorList(
                AppContext.AppContextHolder.getColor(StringIds.colorText),
                AppContext.AppContextHolder.getColor(StringIds.colorAccent)));
        staffPicksTab.setTextColor(DrawableTextUtils.createCheckedColorList(
                AppContext.AppContextHolder.getColor(StringIds.colorText),
                AppContext.AppContextHolder.getColor(StringIds.colorAccent)));

        // Highlights tab 0 to match the all-posts child that initUtils adds next.
        updateTabHighlight(0);
    }
}
