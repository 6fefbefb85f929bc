/*
 * Holds a Veltabex item as JSON plus a type tag, and turns it back into an AlbumInfo by parsing
 * the JSON into the model class the tag names.
 */
package com.galsaza.action.lpmsdblib.bean.veltabex

import app.locale2.JsonUtils
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.galsaza.model.AlbumInfo
import com.galsaza.model.veltabex.VeltabexPlaylistItem
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailTracks
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem
import com.galsaza.model.veltabex.playlist.PlaylistDetailItem
import com.galsaza.model.veltabex.purchases.VeltabexPurchasesTrackItem
import com.galsaza.model.veltabex.search.SearchAlbumsItem
import com.galsaza.model.veltabex.search.SearchArtistsItem
import com.galsaza.model.veltabex.search.SearchPlaylistsItem
import com.galsaza.model.veltabex.search.SearchTracksItem

/**
 * Veltabex play item: realItemJson holds one model, and itemRealName holds that model's simple class
 * name.
 */
class VeltabexPlayItem : LPPlayItem() {

    /**
     * Matched case-sensitively against the branch strings in convertToAlbum.
     */
    var itemRealName:String?=null
    var realItemJson:String?=null
    var playlistTrackId:String?=null

    /**
     * There is no separate convert step. The declared AlbumInfo? return type means each parsed
     * model class listed here must itself be usable as an AlbumInfo. Example: tag
     * "SearchAlbumsItem" returns realItemJson parsed as SearchAlbumsItem. A new model converts
     * only once its tag and class are added here.
     */
    fun convertToAlbum(): AlbumInfo? {
        // A null tag, or one not among these nine names, returns null.
        return when(itemRealName){
            "SearchTracksItem"->JsonUtils.fromJson(realItemJson,SearchTracksItem::class.java)
            "PlaylistDetailItem"->JsonUtils.fromJson(realItemJson,PlaylistDetailItem::class.java)
            "VeltabexPurchasesTrackItem"->JsonUtils.fromJson(realItemJson,VeltabexPurchasesTrackItem::class.java)
            "VeltabexPlaylistItem"->JsonUtils.fromJson(realItemJson,VeltabexPlaylistItem::class.java)
            "NewReleaseDetailTracks"->JsonUtils.fromJson(realItemJson,NewReleaseDetailTracks::class.java)
            "VeltabexNewReleasesItem"->JsonUtils.fromJson(realItemJson,VeltabexNewReleasesItem::class.java)
            "SearchArtistsItem"->JsonUtils.fromJson(realItemJson,SearchArtistsItem::class.java)
            "SearchAlbumsItem"->JsonUtils.fromJson(realItemJson,SearchAlbumsItem::class.java)
            "SearchPlaylistsItem"->JsonUtils.fromJson(realItemJson,SearchPlaylistsItem::class.java)
            else->null
        }
    }

}
