package com.galsaza.model.veltabex.purchases;

import com.galsaza.model.veltabex.VeltabexBaseItem;

import java.util.List;

/**
 * What the user has bought on Veltabex: the albums and the tracks.
 */
public class VeltabexPurchasesItem extends VeltabexBaseItem {
    public List<VeltabexBaseItem> mPurchasesAlbumList;
    public List<VeltabexBaseItem> mPurchasesTrackList;
}
