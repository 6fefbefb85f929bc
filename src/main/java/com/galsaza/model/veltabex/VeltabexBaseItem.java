/*
 * Base model for catalogue items whose defaults report an empty image URL, not displayable, not
 * streamable, a null album conversion and an empty play item; subclasses override the pieces they
 * support.
 */
package com.galsaza.model.veltabex;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.galsaza.model.AlbumInfo;

import app.res.DrawableIds;

public class VeltabexBaseItem extends AlbumInfo {
    public static int defaultIconID = DrawableIds.defaultIcon;

    public int realPosition;

    public String getImageUrl() {
        return "";
    }

    public boolean displayable() {
        return false;
    }

    public boolean streamable() {
        return false;
    }

    public AlbumInfo convertAlbums(VeltabexBaseItem item) {
        return null;
    }

    @Override
    public LPPlayItem covert2PlayItem() {
        return new LPPlayItem();
    }
}
