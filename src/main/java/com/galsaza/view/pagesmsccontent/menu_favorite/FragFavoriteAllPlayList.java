package com.galsaza.view.pagesmsccontent.menu_favorite;

/**
 * The page of all kept playlists. The tree gives only how it is opened, not the page itself: it
 * shows nothing.
 */
public class FragFavoriteAllPlayList extends FragFavoriteBase {
}
