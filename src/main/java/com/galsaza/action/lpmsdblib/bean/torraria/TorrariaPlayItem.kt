/*
 * Parses a Torraria item back from its stored JSON, choosing the rhapsody model class by the tag;
 * TorrariaSourceUtil.onItemClick then branches on the runtime type of the result.
 */
package com.galsaza.action.lpmsdblib.bean.torraria

import app.locale2.JsonUtils
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.galsaza.model.rhapsody.Album
import com.galsaza.model.rhapsody.Artist
import com.galsaza.model.rhapsody.MemberData
import com.galsaza.model.rhapsody.Playlists
import com.galsaza.model.rhapsody.PopularTracks
import com.galsaza.model.rhapsody.Posts
import com.galsaza.model.rhapsody.Station
import com.galsaza.model.rhapsody.Tracks

/**
 * Torraria play item: realItemJson holds one rhapsody model, and itemRealName holds that model's
 * simple class name.
 */
class TorrariaPlayItem: LPPlayItem() {

    /**
     * Must match a model's simple class name exactly, case included, so "tracks" would reach the
     * else branch.
     */
    var itemRealName: String? = null
    var realItemJson: String? = null

    /**
     * There is no AlbumInfo conversion here, and a null tag or one outside the eight listed names
     * returns null. Example: tag "Station" parses realItemJson as Station, which onItemClick
     * starts playing instead of opening a page.
     */
    fun convertToRealItem(): Any? {
        return when(itemRealName) {
            "Tracks" -> JsonUtils.fromJson(realItemJson, Tracks::class.java)
            "PopularTracks" -> JsonUtils.fromJson(realItemJson, PopularTracks::class.java)
            "Station" -> JsonUtils.fromJson(realItemJson, Station::class.java)
            "Album" -> JsonUtils.fromJson(realItemJson, Album::class.java)
            "Posts" -> JsonUtils.fromJson(realItemJson, Posts::class.java)
            "Playlists" -> JsonUtils.fromJson(realItemJson, Playlists::class.java)
            "MemberData" -> JsonUtils.fromJson(realItemJson, MemberData::class.java)
            "Artist" -> JsonUtils.fromJson(realItemJson, Artist::class.java)
            else -> null
        }
    }
}
