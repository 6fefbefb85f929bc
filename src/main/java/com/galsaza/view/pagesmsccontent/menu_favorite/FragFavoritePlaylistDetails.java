package com.galsaza.view.pagesmsccontent.menu_favorite;

import com.zentalia.lpmsdbkit.bean.ContentBean;

/**
 * The page of one kept playlist, opened with the kept entry: it shows nothing.
 */
public class FragFavoritePlaylistDetails extends FragFavoriteBase {
    private ContentBean contentBean;

    public void setContentBean(ContentBean contentBean) {
        this.contentBean = contentBean;
    }
}
