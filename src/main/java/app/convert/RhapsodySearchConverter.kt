/*
 * Builds a network songlist from search results and keeps only the items whose model class matches
 * the requested search type. Each kept item converts itself through covert2PlayItem. The list
 * carries the account and a header titled with the search keywords.
 */
package app.convert

import app.rhapsody.RhapsodyApi
import app.search.SearchRequest
import com.zentalia.lpmdpkit.bean.LPPlayHeader
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.galsaza.action.lpmsdblib.bean.torraria.TorrariaPlayHeader
import com.galsaza.model.rhapsody.Album
import com.galsaza.model.rhapsody.Artist
import com.galsaza.model.rhapsody.Playlists
import com.galsaza.model.rhapsody.Tracks

object RhapsodySearchConverter {

    /**
     * A null or empty list, or a searchType other than the four handled, still returns a music
     * list with a header and account but no items. For example, searchType "album" with an Album
     * and an Artist keeps only the Album.
     */
    fun toMusicList(searchItem: SearchRequest, searchType: String, list: List<Any>?): LPPlayMusicList {
        val musicList = LPPlayMusicList()
        musicList.setAccount(RhapsodyApi.getAccount())
        // TorrariaPlayHeader is used through its LPPlayHeader type, so the music list carries the
        // subclass instance.
        val header: LPPlayHeader = TorrariaPlayHeader()
        header.setHeadTitle(searchItem.keywords)
        header.setMediaSource("Rhapsody")
        header.setMediaType("SONGLIST-NETWORK")
        header.setHeadType(searchItem.headerType)
        musicList.setHeader(header)

        val playItems = ArrayList<LPPlayItem>()
        if (!list.isNullOrEmpty()) {
            list.forEach { item ->
                when (searchType) {
                    "artist" -> {
                        if (item is Artist) {
                            playItems.add(item.covert2PlayItem())
                        }
                    }
                    "album" -> {
                        if (item is Album) {
                            playItems.add(item.covert2PlayItem())
                        }
                    }
                    "playlist" -> {
                        if (item is Playlists) {
                            playItems.add(item.covert2PlayItem())
                        }
                    }
                    "track" -> {
                        if (item is Tracks) {
                            playItems.add(item.covert2PlayItem())
                        }
                    }
                }
            }
        }

        musicList.setList(playItems)
        return musicList
    }
}
