/*
 * Shows a menu page whose rows come from a localized string array; tapping a row opens a list page
 * or the playlists page. loadMenu creates one item per array entry with its type set to the
 * entry's index. The item-click listener shifts the tapped position by one and bounds-checks it
 * against menuItems, and openMenuItem then maps the index to a destination. Setup runs once per
 * inflated view in the order initView, bindSlots, initUtils, and loadMenu runs inside initView so
 * the list exists before the click listener is bound.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.rhapsody.adapter.RhapsodyMenuAdapter;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;

import com.pulltorefresh.library.view.PTRListView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.RhapsodyMenuItem;

import java.util.ArrayList;
import java.util.List;

import ui.ViewUtils;

public class FragRhapsodyMyMusic extends FragRhapsodyBase {
    private Button backButton;
    private TextView titleView;
    private Button searchButton;

    /**
     * Filled by loadMenu during initView; the click listener relies on it being set to check
     * bounds.
     */
    private List<RhapsodyMenuItem> menuItems = null;
    private RhapsodyMenuAdapter menuAdapter = null;


    public FragRhapsodyMyMusic() {
    }

    /**
     * initView makes the search button invisible, so the search branch only runs if that button is
     * shown again.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v == backButton) {
                FragmentNavigator.popBackStack(FragRhapsodyMyMusic.this);
            } else if (v == searchButton) {
                FragmentNavigator.replaceFragment(FragRhapsodyMyMusic.this, new FragRhapsodySearch(), true);
            }
        }
    };

    /**
     * The title bar, which initView explicitly makes visible.
     */
    View headerView;

    @Override
    public void bindSlots() {
        super.bindSlots();
        backButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);

        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one to skip the list's leading row. That row
                // (now -1) and any position past the last menu item are ignored, so tapping
                // position 1 opens menu item 0.
                position--;
                if (position >= 0 && position < menuItems.size()) {
                    openMenuItem(position);
                }
            }
        });
    }

    @Override
    public void initUtils() {
        super.initUtils();
        ViewUtils.configure(cview, true);
        updateTheme();
    }

    @Override
    public void initView() {
        headerView = cview.findViewById(ResourceIds.titleBar);

        headerView.setVisibility(View.VISIBLE);

        backButton = (Button) cview.findViewById(ResourceIds.backButton);
        // center title
        titleView = (TextView) cview.findViewById(ResourceIds.titleText);
        titleView.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_My_Music"));
        // search button
        searchButton = (Button) cview.findViewById(ResourceIds.rightButton);
        searchButton.setVisibility(View.INVISIBLE);

        initPageView(cview);

        listView = (PTRListView) cview.findViewById(ResourceIds.listView);
        // hide list dividers
        listView.getRefreshableView().setDividerHeight(0);

        loadMenu();
    }

    // load menu items
    private void loadMenu() {
        menuItems = new ArrayList<RhapsodyMenuItem>();
        // The length of this array decides how many rows appear; openMenuItem only has
        // destinations for indexes 0 to 6.
        String[] menuNavs = DrawableTextUtils.getStringArray("torraria_mymusic_array");

        for (int i = 0; i < menuNavs.length; ++i) {
            RhapsodyMenuItem item = new RhapsodyMenuItem();
            // The item type is simply the row index.
            item.type = i;
            item.content = DrawableTextUtils.getDisplayString(menuNavs[i]);

            menuItems.add(item);
        }
        menuAdapter = new RhapsodyMenuAdapter();
        menuAdapter.setItems(menuItems);
        this.listView.setAdapter(menuAdapter);
    }

    private void updateTheme() {
    }

    /**
     * Maps each row to a page: 0 opens list type 0, 1 opens type 2, 2 opens the playlists page, 3
     * opens type 3, 4 opens type 4, 5 opens type 6 and 6 opens type 1. Any index above 6 does
     * nothing.
     */
    private void openMenuItem(int index) {
        switch (index) {
            case 0:
            {
                FragRhapsodyMemberData listFrag = new FragRhapsodyMemberData();
                listFrag.setListType(0);
                FragmentNavigator.replaceFragment(this, listFrag, true);
            }
            break;
            case 1:
            {
                FragRhapsodyMemberData listFrag = new FragRhapsodyMemberData();
                listFrag.setListType(2);
                FragmentNavigator.replaceFragment(this, listFrag, true);
            }
            break;
            case 2:
            {
                FragRhapsodyMyPlaylists playlistsFrag = new FragRhapsodyMyPlaylists();
                FragmentNavigator.replaceFragment(this, playlistsFrag, true);
            }
            break;
            case 3:
            {
                FragRhapsodyMemberData listFrag = new FragRhapsodyMemberData();
                listFrag.setListType(3);
                FragmentNavigator.replaceFragment(this, listFrag, true);
            }
            break;
            case 4:
            {
                FragRhapsodyMemberData listFrag = new FragRhapsodyMemberData();
                listFrag.setListType(4);
                FragmentNavigator.replaceFragment(this, listFrag, true);
            }
            break;
            case 5:
            {
                FragRhapsodyMemberData listFrag = new FragRhapsodyMemberData();
                listFrag.setListType(6);
                FragmentNavigator.replaceFragment(this, listFrag, true);
            }
            break;
            case 6:
            {
                FragRhapsodyMemberData listFrag = new FragRhapsodyMemberData();
                listFrag.setListType(1);
                FragmentNavigator.replaceFragment(this, listFrag, true);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Cached view: later calls return it without rebuilding the menu.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.layoutMyMusic, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }
}
