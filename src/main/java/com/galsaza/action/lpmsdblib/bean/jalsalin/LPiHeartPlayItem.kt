/*
 * Wraps an iHeart item stored as JSON, together with a text tag naming its type, so it can travel
 * as an LPPlayItem. Both conversion methods switch on the same tags, parse realItemJson with
 * JsonUtils into the matching class from app.iheart.items, and return null for any tag outside
 * that set. convertToAlbum also passes the parsed item through JalsaLinAlbumInfo.convert. The two
 * when blocks must list the same tags for the methods to agree.
 */
package com.galsaza.action.lpmsdblib.bean.jalsalin

import app.iheart.items.CustomRadioItem
import app.iheart.items.FavoriteItem
import app.iheart.items.ForYouItem
import app.iheart.items.LiveRadioItem
import app.iheart.items.RecentItem
import app.iheart.items.SearchArtistItem
import app.iheart.items.SearchPodcastItem
import app.iheart.items.SearchSongItem
import app.iheart.items.SearchStationItem
import app.locale2.JsonUtils
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.galsaza.model.AlbumInfo
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo

class LPiHeartPlayItem: LPPlayItem() {

    /**
     * Type tag read by both converters. Most tags equal the simple class name, but live and custom
     * radio use "LiveRadio" and "CustomRadio", so a writer must store exactly these strings.
     */
    var itemRealName: String? = null
    /**
     * JSON of the wrapped item, parsed again on every converter call, so changing it changes what
     * the next call returns.
     */
    var realItemJson: String? = null
    var isRadio = false

    /**
     * Returns the constant 1 for every instance, whatever the tag or JSON.
     */
    override fun getStepType(): Int {
        return 1
    }

    /**
     * Builds the common AlbumInfo. The tag chooses the class to parse into, and the parsed item
     * goes to the JalsaLinAlbumInfo.convert overload for that class. Example: tag "RecentItem"
     * parses realItemJson as RecentItem and converts that.
     */
    fun convertToAlbum(): AlbumInfo? {
        return when(itemRealName) {
            "ForYouItem" -> JalsaLinAlbumInfo.convert(JsonUtils.fromJson(realItemJson , ForYouItem::class.java))
            "SearchPodcastItem" -> JalsaLinAlbumInfo.convert(JsonUtils.fromJson(realItemJson , SearchPodcastItem::class.java))
            "RecentItem" -> JalsaLinAlbumInfo.convert(JsonUtils.fromJson(realItemJson , RecentItem::class.java))
            "SearchSongItem" -> JalsaLinAlbumInfo.convert(JsonUtils.fromJson(realItemJson , SearchSongItem::class.java))
            "LiveRadio" -> JalsaLinAlbumInfo.convert(JsonUtils.fromJson(realItemJson , LiveRadioItem::class.java))
            "SearchStationItem" -> JalsaLinAlbumInfo.convert(JsonUtils.fromJson(realItemJson , SearchStationItem::class.java))
            "CustomRadio" -> JalsaLinAlbumInfo.convert(JsonUtils.fromJson(realItemJson , CustomRadioItem::class.java))
            "FavoriteItem" -> JalsaLinAlbumInfo.convert(JsonUtils.fromJson(realItemJson , FavoriteItem::class.java))
            "SearchArtistItem" -> JalsaLinAlbumInfo.convert(JsonUtils.fromJson(realItemJson , SearchArtistItem::class.java))
            else -> {
                // A null or unknown tag yields null without reading realItemJson.
                null
            }
        }
    }

    /**
     * Returns the parsed item itself, typed Any?, so callers must check its type with is before
     * use. It uses the same tag table as convertToAlbum.
     */
    fun convertToRealItem(): Any? {
        return when(itemRealName) {
            "ForYouItem" -> JsonUtils.fromJson(realItemJson , ForYouItem::class.java)
            "SearchPodcastItem" -> JsonUtils.fromJson(realItemJson , SearchPodcastItem::class.java)
            "RecentItem" -> JsonUtils.fromJson(realItemJson , RecentItem::class.java)
            "SearchSongItem" -> JsonUtils.fromJson(realItemJson , SearchSongItem::class.java)
            "LiveRadio" -> JsonUtils.fromJson(realItemJson , LiveRadioItem::class.java)
            "SearchStationItem" -> JsonUtils.fromJson(realItemJson , SearchStationItem::class.java)
            "CustomRadio" -> JsonUtils.fromJson(realItemJson , CustomRadioItem::class.java)
            "FavoriteItem" -> JsonUtils.fromJson(realItemJson , FavoriteItem::class.java)
            "SearchArtistItem" -> JsonUtils.fromJson(realItemJson , SearchArtistItem::class.java)
            else -> {
                null
            }
        }
    }
}
