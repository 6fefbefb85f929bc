/*
 * Provides static helpers over one preferences file. saveOrder writes an int under a caller-given
 * key, and getOrder reads it back, replacing negatives with a per-key default. Both get the
 * preferences through ZentaliaApplication.instance, so that instance must exist before either is
 * called.
 */
package com.galsaza.model.veltabex.utils;

import android.content.Context;

import com.galsaza.app.ZentaliaApplication;

import app.locale2.PrefsUtils;

/**
 * Reads and writes per-screen sort orders in the private preferences file "veltabex_sort_data", keyed
 * by the *_ORDER constants.
 */
public class VeltabexSourceUtil {
    public static final String VELTABEX_FAVORITE_ARTISTS_ORDER = "veltabex_favorite_artists_order";
    public static final String VELTABEX_FAVORITE_ALBUMS_ORDER = "veltabex_favorite_albums_order";
    public static final String VELTABEX_FAVORITE_PLAYLISTS_ORDER = "veltabex_favorite_playlists_order";
    public static final String VELTABEX_DISCOGRAPHY_ORDER = "veltabex_discography_order";
    private static final String FILE_NAME = "veltabex_sort_data";
    public static final int BROWSE_LIMIT = 2000;

    public static class VeltabexLayoutType {
        public static final String REVEAL = "Reveal";
        public static final String NORMAL_LIST = "Normal List";
        public static final String GALLERY = "Gallery";

    }

    /**
     * Integer codes stored by saveOrder and returned by getOrder. VELTABEX_SORT_DATE_ADDED (2) is
     * the default for favourites.
     */
    public static class VeltabexSortOrder {
        public static final int VELTABEX_SORT_DEFAULT = 0;
        public static final int VELTABEX_SORT_RELEASE_DATE = 1;
        public static final int VELTABEX_SORT_DATE_ADDED = 2;
        public static final int VELTABEX_SORT_ALPHABETICAL_ORDER = 3;
        public static final int VELTABEX_SORT_Artist = 4;
    }

    /**
     * A negative stored value falls back to a default. Favourite albums and artists default to
     * date added (2); every other key defaults to VELTABEX_SORT_DEFAULT (0).
     */
    public static int getOrder(String type) {
        // Any non-negative stored value is returned unchanged, even one outside these codes. For
        // example, a saved 7 comes back as 7.
        int order = PrefsUtils.getInt(ZentaliaApplication.instance.getSharedPreferences(FILE_NAME
                , Context.MODE_PRIVATE), type);
        if(order<0){
            if(VELTABEX_FAVORITE_ALBUMS_ORDER.equals(type)
                    ||VELTABEX_FAVORITE_ARTISTS_ORDER.equals(type)){
                order = VeltabexSortOrder.VELTABEX_SORT_DATE_ADDED;
            }else{
                order = VeltabexSortOrder.VELTABEX_SORT_DEFAULT;
            }
        }
        return order;
    }


    public static void saveOrder(String type, int order) {
        // Negative orders are stored as given, but getOrder later swaps them for the default, so
        // saving -1 acts as a reset of that key.
        PrefsUtils.putInt(ZentaliaApplication.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), type, order);
    }

}
