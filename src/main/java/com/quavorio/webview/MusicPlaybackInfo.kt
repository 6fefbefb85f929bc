/*
 * Holds the now-playing state parsed from JSON: source, moment type, status, track and artist
 * names, total and elapsed time, volume, a multiroom flag and an image string. Two @Transient
 * fields, albumCoverUrl and albumCacheSubKey, are skipped by Gson and can only be set through the
 * constructor. Equality, hashing and the log text are written by hand so that they cover chosen
 * fields only.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and missing keys keep
 * those defaults. The JSON key "artisName" fills artistName. imageSrc is a var, so it can be
 * replaced after parsing without changing equality.
 */
data class MusicPlaybackInfo(
    @SerializedName("musicSource") val musicSource: Int? = null,
    @SerializedName("momentType") val momentType: Int? = null,
    @SerializedName("imageSrc") var imageSrc: String? = null,
    @SerializedName("status") val status: Int? = null,
    @SerializedName("musicName") val musicName: String? = null,
    @SerializedName("artisName") val artistName: String? = null,
    @SerializedName("totalTime") val totalTime: Int? = null,
    @SerializedName("playingTime") val playingTime: Int? = null,
    @SerializedName("volume") val volume: Int? = null,
    //whether the current audio source is part of multiroom streaming
    @SerializedName("isMultiRoom") private val isMultiRoom: Boolean = false,
    @Transient val albumCoverUrl: String? = null,
    @Transient val albumCacheSubKey: String? = null,
) {

    //imageSrc, isMultiRoom and albumCacheSubKey are left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (other !is MusicPlaybackInfo) return false
        return musicSource == other.musicSource && momentType == other.momentType &&
            status == other.status && musicName == other.musicName &&
            artistName == other.artistName && totalTime == other.totalTime &&
            playingTime == other.playingTime && volume == other.volume &&
            albumCoverUrl == other.albumCoverUrl
    }

    /**
     * Mixes the same nine fields as equals, in the same order, with the factor 31, and a null
     * field adds 0. Two objects that differ only in imageSrc are therefore equal and hash alike.
     */
    override fun hashCode(): Int {
        var result = musicSource?.hashCode() ?: 0
        result = 31 * result + (momentType?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (musicName?.hashCode() ?: 0)
        result = 31 * result + (artistName?.hashCode() ?: 0)
        result = 31 * result + (totalTime?.hashCode() ?: 0)
        result = 31 * result + (playingTime?.hashCode() ?: 0)
        result = 31 * result + (volume?.hashCode() ?: 0)
        result = 31 * result + (albumCoverUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Builds one bracketed line per field, labelled as in the JSON, and leaves out isMultiRoom and
     * albumCacheSubKey.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("musicSource[").append(musicSource).append("]\n")
        sb.append("momentType[").append(momentType).append("]\n")
        sb.append("status[").append(status).append("]\n")
        sb.append("musicName[").append(musicName).append("]\n")
        sb.append("artisName[").append(artistName).append("]\n")
        sb.append("totalTime[").append(totalTime).append("]\n")
        sb.append("playingTime[").append(playingTime).append("]\n")
        sb.append("volume[").append(volume).append("]\n")
        sb.append("albumCoverUrl[").append(albumCoverUrl).append("]\n")
        // Prints only the length of imageSrc, not its content, and prints null when imageSrc is
        // null.
        sb.append("imageSrc?.length[").append(imageSrc?.length).append("]\n")
        return sb.toString()
    }
}
