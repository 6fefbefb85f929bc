package com.galsaza.model.veltabex.newrelease;

import com.galsaza.model.veltabex.VeltabexBaseItem;

import java.util.List;

/**
 * A Veltabex album page: the album's details and its tracks.
 */
public class NewReleaseDetailItem extends VeltabexBaseItem {
    public NewReleaseDetailAlbumInfoItem mAlbumInfoItem = new NewReleaseDetailAlbumInfoItem();
    public List<VeltabexBaseItem> mTracksList;
}
