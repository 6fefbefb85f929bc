package com.galsaza.view.pagesmsccontent.menu_favorite;

/**
 * The page of all kept playlists: it shows nothing.
 */
public class FragFavoriteAllPlayList extends FragFavoriteBase {
}
