/*
 * Turns a mixed list of search result items into one network songlist. Each recognised item is
 * converted through its own toPlayItem, and the header is tagged with a type code for that item's
 * kind.
 */
package app.convert

import app.iheart.items.SearchArtistItem
import app.iheart.items.SearchPodcastItem
import app.iheart.items.SearchSongItem
import app.iheart.items.SearchStationItem
import app.parser.JalsaLinApi
import com.zentalia.lpmdpkit.bean.LPPlayHeader
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList

object SearchResultConverter {

    fun toMusicList(keywords: String, list: List<*>?): LPPlayMusicList? {
        // Null input returns null rather than an empty list, and an empty list gives a music list
        // whose head type is never set.
        if (list == null) return null
        val musicList = LPPlayMusicList()
        musicList.setAccount(JalsaLinApi.getLpAccount())
        val header = LPPlayHeader()
        header.setHeadTitle(keywords)
        header.setMediaSource("jalsaLin")
        header.setMediaType("SONGLIST-NETWORK")
        musicList.setHeader(header)

        // The header type ends up matching the kind of the last recognised item.
        val playItems = ArrayList<LPPlayItem>()
        // Items of other classes are skipped. For example, a station followed by a song yields two
        // items and head type 5.
        list.forEach { item ->
            when (item) {
                is SearchStationItem -> {
                    header.setHeadType(4)
                    playItems.add(item.toPlayItem())
                }
                is SearchArtistItem -> {
                    header.setHeadType(3)
                    playItems.add(item.toPlayItem())
                }
                is SearchPodcastItem -> {
                    header.setHeadType(6)
                    playItems.add(item.toPlayItem())
                }
                is SearchSongItem -> {
                    header.setHeadType(5)
                    playItems.add(item.toPlayItem())
                }
            }
        }
        musicList.setList(playItems)
        return musicList
    }
}
