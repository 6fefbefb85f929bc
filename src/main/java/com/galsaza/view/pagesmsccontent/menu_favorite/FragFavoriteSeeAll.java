package com.galsaza.view.pagesmsccontent.menu_favorite;

/**
 * The page of one kept list, named by its list type ("Recently played", "Station", ...): it
 * shows nothing.
 */
public class FragFavoriteSeeAll extends FragFavoriteBase {
    private String listType;

    public void setListType(String listType) {
        this.listType = listType;
    }
}
