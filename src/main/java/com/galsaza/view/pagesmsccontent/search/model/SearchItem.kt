/*
 * Holds one search result that serves as either a section header or a playable row in
 * SearchResultAdapter. A non-empty headerTitle makes it a header; otherwise searchType decides its
 * row type. The secondary constructor copies the track fields from an LPPlayItem and takes the
 * header and account from the music list it came from. covert2LPPlayMusicList turns the row back
 * into a one-item LPPlayMusicList for playback.
 */
package com.galsaza.view.pagesmsccontent.search.model

import com.chad.library.adapter.base.entity.SectionEntity
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayItem
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem
import com.zentalia.lpmdpkit.bean.LPAccount
import com.zentalia.lpmdpkit.bean.LPPlayHeader
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList

/**
 * @ClassName SearchItem
 */
data class SearchItem(
    var source: String? = "",
    var albumName: String? = "",
    var artistId: String? = "",
    var trackArtist: String? = "",
    var trackId: String? = "",
    var trackImage: String? = "",
    var trackName: String? = "",
    var trackUrl: String? = "",
    var playItem: LPPlayItem? = null,
    var playHeader: LPPlayHeader? = null,
    var lpAccount: LPAccount? = null,
    @Transient
    var musicList: LPPlayMusicList? = null,
    var searchType: Int? = null,
    var isSelected: Boolean = false,
    var playIndex: Int = 0,
    var headerType: String? = "",
    var headerTitle: String? = "",
    var headerPinyin: String? = "",
    var headerIcon: Int? = 0
) : SectionEntity {

    /**
     * Fields not passed here keep their defaults, so headerTitle stays "" and an item built this
     * way is never a header.
     */
    constructor(source: String, searchType: Int, musicList: LPPlayMusicList?, item: LPPlayItem): this(
        source,
        item.albumName,
        item.artistId,
        item.trackArtist,
        item.trackId,
        item.trackImage,
        item.trackName,
        item.trackUrl,
        item,
        musicList?.header,
        musicList?.account,
        musicList,
        searchType
    )
    override val isHeader: Boolean
        get() = !headerTitle.isNullOrEmpty()

    /**
     * Headers return -99, and content with a null searchType returns 5.
     */
    override val itemType: Int
        get() = when {
            isHeader -> -99
            else -> searchType?: 5
        }

    /**
     * The list holds only this item, and setting headType changes the item's own playHeader
     * object; a null searchType gives 0 here, but 5 in itemType.
     */
    fun covert2LPPlayMusicList() = LPPlayMusicList().apply {
        this.list = listOf(playItem)
        this.header = playHeader
        this.header?.headType = searchType?: 0
        this.account = lpAccount
        this.index = playIndex
    }

    fun getStepType(): Int {
        return playItem?.stepType?: 0
    }

    /**
     * Only Amazon items whose itemType is 0 and TuneIn items with isSeeMoreItem count as "see
     * more"; a null playItem or any other type gives false.
     */
    fun isSeeMore(): Boolean {
        val item = playItem ?: return  false
        return when(item) {
            is AmazonPlayItem -> {
                item.itemType == 0
            }
            is TuneInPlayItem -> {
                item.isSeeMoreItem
            }
            else -> false
        }
    }
}
