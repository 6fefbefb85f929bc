/*
 * Converts between AlbumInfo records and the LPPlayMusicList play model in both directions,
 * copying each field one to one. toPlayMusicList puts the records under a single local-songlist
 * header, while toAlbumInfoList maps each play item back through toAlbumInfo. Numeric ids are
 * strings in the play model and longs in AlbumInfo, so a round trip converts them both ways.
 */
package app.convert

import app.music2.PlayConstants
import app.search.SearchRequest
import sources.SourceTypes
import com.zentalia.lpmdpkit.bean.LPPlayHeader
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.galsaza.model.AlbumInfo

object AlbumInfoConverter {
    fun toPlayMusicList(searchItem: SearchRequest, mList: List<AlbumInfo>?): LPPlayMusicList {
        val musicList = LPPlayMusicList()
        // A null list yields an empty music list with no header, not null.
        if (mList == null) return musicList
        val header = LPPlayHeader()
        header.setHeadTitle(PlayConstants.REMOTE_LOCAL_TAG)
        header.setMediaSource(PlayConstants.REMOTE_LOCAL_TAG)
        header.setHeadType(searchItem.headerType)
        header.setMediaType("SONGLIST-LOCAL")
        musicList.setHeader(header)

        val playItems = ArrayList<LPPlayItem>()
        mList.forEach { item ->
            val playItem = LPPlayItem()
            playItem.setAlbumName(item.album)
            playItem.setTrackImage(item.albumArtURI)
            playItem.setTrackArtist(item.artist)
            playItem.setTrackUrl(item.playUri)
            playItem.setArtistId(item.Singer_ID.toString())
            playItem.setTrackDuration(item.duration)
            playItem.setAlbumId(item.album_id.toString())
            playItem.setTrackName(item.title)
            // Falls back to local_id when id is null.
            playItem.setTrackId(item.id ?: item.local_id)
            // track is a string here; a value that is not a whole number gives 0.
            playItem.setTrackSize(item.track?.toIntOrNull() ?: 0)
            playItem.setCreateTime(item.publish_time)
            playItems.add(playItem)
        }
        musicList.setList(playItems)
        return musicList
    }

    fun toAlbumInfoList(lpPlayMusicList: LPPlayMusicList): List<AlbumInfo> {
        val list = ArrayList<AlbumInfo>()
        lpPlayMusicList.getList()?.forEach { item ->
            list.add(toAlbumInfo(item))
        }
        return list
    }

    /**
     * A null item still gives an AlbumInfo, with null strings and 0 for the ids and duration.
     * getArtistId and getAlbumId must be null or decimal numbers, because toLong throws otherwise.
     * A track size of 7 comes back as track "7".
     */
    fun toAlbumInfo(playItem: LPPlayItem?): AlbumInfo {
        return AlbumInfo().apply {
            album = playItem?.getAlbumName()
            albumArtURI = playItem?.getTrackImage()
            artist = playItem?.getTrackArtist()
            playUri = playItem?.getTrackUrl()
            Singer_ID = playItem?.getArtistId()?.toLong() ?: 0L
            ArtistId = Singer_ID.toString()
            duration = playItem?.getTrackDuration() ?: 0L
            album_id = playItem?.getAlbumId()?.toLong() ?: 0L
            title = playItem?.getTrackName()
            id = playItem?.getTrackId()
            track = (playItem?.getTrackSize()).toString()
            publish_time = playItem?.getCreateTime()

            // Every converted item is marked local, whatever source it came from.
            sourceType = SourceTypes.LOCAL
        }
    }
}
