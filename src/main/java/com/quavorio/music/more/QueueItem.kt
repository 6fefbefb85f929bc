/*
 * Wraps an AlbumInfo for display in the queue list. Equality and hash code come only from the
 * wrapped AlbumInfo, so the dialog's indexOf and the adapter's item diff treat two wrappers of
 * equal AlbumInfo as the same entry.
 */
package com.quavorio.music.more

import com.galsaza.model.AlbumInfo

class QueueItem(val albumInfo: AlbumInfo) {
    fun getAlbumArtUri(): String? = albumInfo.albumArtURI

    fun getArtistAlbum(): String? = buildArtistAlbum(albumInfo)

    fun getTitle(): String? = albumInfo.title

    /**
     * With artist "A" and album "B" the result is "A-B"; if only one is non-blank, that one is
     * returned; if both are blank, the result is null.
     */
    private fun buildArtistAlbum(info: AlbumInfo): String? {
        if (info.artist.isNullOrBlank() && info.album.isNullOrBlank())
            return null
        else if (info.artist.isNullOrBlank())
            return info.album
        else if (info.album.isNullOrBlank())
            return info.artist
        else
            return "${info.artist}-${info.album}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QueueItem) return false

        if (albumInfo != other.albumInfo) return false

        return true
    }

    override fun hashCode(): Int {
        return albumInfo.hashCode()
    }

    override fun toString(): String {
        return "title[${albumInfo.title}]artist[${albumInfo.artist}]album[${albumInfo.album}]cover[${albumInfo.albumArtURI}]"
    }
}
