package com.galsaza.view.pagesmsccontent.menu_favorite;

import com.zentalia.lpmsdbkit.bean.ContentBean;

/**
 * The page of one kept playlist. The tree gives only how it is opened (with the kept entry), not
 * the page itself: it shows nothing.
 */
public class FragFavoritePlaylistDetails extends FragFavoriteBase {
    private ContentBean contentBean;

    public void setContentBean(ContentBean contentBean) {
        this.contentBean = contentBean;
    }
}
