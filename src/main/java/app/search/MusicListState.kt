/*
 * Mutable holder pairing a playlist with its display title and subtitle.
 */
package app.search

import com.zentalia.lpmdpkit.bean.LPPlayMusicList

class MusicListState{
    var playlist : LPPlayMusicList? = LPPlayMusicList()
    var title : String = ""
    var subtitle : String? = ""

}
