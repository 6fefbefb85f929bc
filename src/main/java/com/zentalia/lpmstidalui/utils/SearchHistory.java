/*
 * Keeps the Tidal search history as a static, most-recent-first list of play items, saved as JSON
 * in the Tidal preferences under one key. init stores the search fragment and loads the saved
 * list, and it should run before the other calls so that they work on the stored history and can
 * reach the fragment. Each add or delete writes the whole list back and asks the fragment, when
 * one is set, to refresh its history view; clear drops both the list in memory and the stored key.
 * getSearchHistoryLists wraps the saved items in a single music list with a search header, so the
 * page can show them like a track listing.
 */
package com.zentalia.lpmstidalui.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import com.zentalia.lpmstidalui.page.FragTidalSearch;
import com.zentalia.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.locale2.JsonUtils;
import app.locale2.PrefsUtils;

public class SearchHistory {

    /**
     * Null until init loads it or the first add creates it, and set back to null by
     * clearSearchHistory; every method checks for null before reading it.
     */
    private static List<TidalPlayItem> historyItems;
    /**
     * Set by init and never cleared here, so later calls keep hiding the keyboard and refreshing
     * this fragment even after the page is gone.
     */
    private static FragTidalSearch searchFragment;

    /**
     * Moves the item to the front, so a repeat search is not listed twice: with history [B, A],
     * adding an item whose track id equals A's ignoring case gives [A', B]. A null item only hides
     * the keyboard.
     */
    public static void addSearchHistory(TidalPlayItem item) {
        if (searchFragment != null) {
            UiUtils.hideKeyboard(searchFragment.getActivity());
        }
        if (item != null) {
            if (historyItems == null) historyItems = new ArrayList<>();

            // An empty list has nothing to match, so the duplicate scan is skipped.
            if (historyItems.isEmpty()) {
                historyItems.add(item);
            } else {
                removeExistingItem(item);
                historyItems.add(0, item);
            }
            // The full list is rewritten on every add and has no size cap, so the stored JSON
            // grows with each distinct search.
            PrefsUtils.putObject(TidalManager.getInstance().getPreferences(), "new_tidal_local_search_history", historyItems);

            FragTidalSearch fragmentTidalSearch = searchFragment;
            if (fragmentTidalSearch != null) {
                fragmentTidalSearch.refreshHistoryList();
            }
        }

    }

    public static void clearSearchHistory() {
        historyItems = null;
        PrefsUtils.remove(TidalManager.getInstance().getPreferences(), "new_tidal_local_search_history");
        FragTidalSearch fragmentTidalSearch = searchFragment;
        if (fragmentTidalSearch != null) {
            fragmentTidalSearch.refreshHistoryList();
        }
    }

    /**
     * Returns null rather than an empty list when there is no history, so callers must check for
     * null. Otherwise it returns a one-element, unmodifiable list.
     */
    public static List<LPPlayMusicList> getSearchHistoryLists() {
        if (historyItems != null && !historyItems.isEmpty()) {
            LPPlayMusicList list = new LPPlayMusicList();
            TidalHeader header = new TidalHeader();
            header.setHeadTitle("TIDAL SEARCH");
            header.setHeadId("TIDAL SEARCH");
            header.setSearchType(true);
            header.setSearchHistory(true);
            header.setLayoutType("intact");

            TidalPlayItem fatherPlayItem = new TidalPlayItem();
            fatherPlayItem.setTrackName("TIDAL SEARCH");
            fatherPlayItem.setTrackId("TIDAL SEARCH Tracks");
            fatherPlayItem.setLayoutType("intact");
            fatherPlayItem.setItemType(5);
            fatherPlayItem.setPath("Tracks");

            header.setFatherPlayItem(fatherPlayItem);
            list.setHeader(header);
            list.setAccount(TidalManager.getInstance().getAccount());
            List<LPPlayItem> newList = new ArrayList<>();
            // Null entries from the loaded JSON are skipped so they never reach the list view.
            for (TidalPlayItem playItem : historyItems) {
                if (playItem != null) newList.add(playItem);
            }
            list.setList(newList);
            return Collections.singletonList(list);
        }
        return null;
    }

    public static void init(FragTidalSearch fragTidalSearch) {
        searchFragment = fragTidalSearch;
        // A missing key gives whatever PrefsUtils returns for it, and the parsed result replaces
        // any list already in memory.
        String json = PrefsUtils.getString(TidalManager.getInstance().getPreferences(), "new_tidal_local_search_history");
        historyItems = JsonUtils.fromJsonWithType(json, new TypeToken<List<TidalPlayItem>>() {
        });
    }

    /**
     * Removes the entry matched by track id, then saves and refreshes even if nothing matched.
     */
    public static void deleteSearchHistoryItem(TidalPlayItem item) {
        if (item != null) {
            removeExistingItem(item);
            PrefsUtils.putObject(TidalManager.getInstance().getPreferences(), "new_tidal_local_search_history", historyItems);
            if (searchFragment != null) {
                searchFragment.refreshHistoryList();
            }
        }
    }

    /**
     * Removes only the first entry whose track id matches ignoring case. Items with an empty track
     * id never match, so an item without an id is added again on every add.
     */
    private static void removeExistingItem(TidalPlayItem item) {
        if (historyItems == null) return;
        if (item == null || TextUtils.isEmpty(item.getTrackId())) return;
        int removeIndex = -1;
        for (int i = 0; i < historyItems.size(); i++) {
            TidalPlayItem playItem = historyItems.get(i);
            if (playItem != null && !TextUtils.isEmpty(playItem.getTrackId())) {
                if (item.getTrackId().equalsIgnoreCase(playItem.getTrackId())) {
                    removeIndex = i;
                    break;
                }
            }
        }
        if (removeIndex >= 0) {
            historyItems.remove(removeIndex);
        }
    }
}
