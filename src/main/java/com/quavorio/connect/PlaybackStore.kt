/*
 * Holds a mutable snapshot of one device's playback: media source and status, position and
 * duration in milliseconds, track metadata, volume and ids, and network details. Every field
 * defaults to null, and clear() sets all fifteen back to null, so a cleared store equals a freshly
 * built one. getPlaybackState() and isPlaying() turn the raw status string into a state name or a
 * flag. equals and hashCode compare the same fifteen fields, giving value equality.
 */
package com.quavorio.connect

import com.quavorio.discover.info.EnumMediaSourceStatus
import com.quavorio.discover.util.Tools

internal class PlaybackStore(
    var mediumSource: String? = null,
    var mediaStatus: String? = null, //播放状态
    var currentMills: Long? = null,
    var durationMills: Long? = null,


    var songName: String? = null,
    var artistName: String? = null,
    var albumName: String? = null,
    var albumCover: String? = null,

    var volume: Int? = null,
    var id: String? = null,
    var trackSource: String? = null,

    var deviceName: String? = null,
    var wlan0: String? = null,
    var rssi: Int? = null,
    var ssid: String? = null


) {

    /**
     * Must name every constructor field; a field left out here would keep its old value after a
     * reset and break equality with a new store.
     */
    fun clear() {
        this.mediumSource = null
        this.mediaStatus = null
        this.currentMills = null
        this.durationMills = null


        this.songName = null
        this.artistName = null
        this.albumName = null
        this.albumCover = null

        this.volume = null
        this.id = null
        this.trackSource = null

        this.deviceName = null
        this.wlan0 = null
        this.rssi = null
        this.ssid = null
    }

    /**
     * Maps the stored status string to an upper-case state name by comparing it with the enum
     * values; any unmatched status yields null.
     */
    fun getPlaybackState(): String? {
        // With no status recorded there is no state, so null is returned before any comparison.
        val mediaStatus = mediaStatus ?: return null

        return when (mediaStatus) {
            EnumMediaSourceStatus.PLAYING.value -> "PLAYING"
            // A paused source is reported as "PAUSED_PLAYBACK", not "PAUSED", unlike the other two
            // names, which match their enum constants.
            EnumMediaSourceStatus.PAUSED.value -> "PAUSED_PLAYBACK"
            EnumMediaSourceStatus.STOPPED.value -> "STOPPED"
            else -> null
        }

    }

    /**
     * Returns null, not false, when no status is stored; otherwise gives whatever
     * Tools.isPlayingStatus returns for it.
     */
    fun isPlaying() = mediaStatus?.let { Tools.isPlayingStatus(it) }

    /**
     * Compares all fields in declaration order and stops at the first difference; it must stay in
     * step with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PlaybackStore) return false

        if (mediumSource != other.mediumSource) return false
        if (mediaStatus != other.mediaStatus) return false
        if (currentMills != other.currentMills) return false

        if (durationMills != other.durationMills) return false

        if (songName != other.songName) return false

        if (artistName != other.artistName) return false
        if (albumName != other.albumName) return false
        if (albumCover != other.albumCover) return false

        if (volume != other.volume) return false
        if (id != other.id) return false
        if (trackSource != other.trackSource) return false

        if (deviceName != other.deviceName) return false
        if (wlan0 != other.wlan0) return false
        if (rssi != other.rssi) return false
        if (ssid != other.ssid) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field adds 0 before the next multiply by 31, so a store with every field null
        // hashes to 0.
        var result = mediumSource?.hashCode() ?: 0
        result = 31 * result + (mediaStatus?.hashCode() ?: 0)
        result = 31 * result + (currentMills?.hashCode() ?: 0)
        result = 31 * result + (durationMills?.hashCode() ?: 0)
        result = 31 * result + (songName?.hashCode() ?: 0)
        result = 31 * result + (artistName?.hashCode() ?: 0)
        result = 31 * result + (albumName?.hashCode() ?: 0)
        result = 31 * result + (albumCover?.hashCode() ?: 0)
        result = 31 * result + (volume?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (trackSource?.hashCode() ?: 0)
        result = 31 * result + (deviceName?.hashCode() ?: 0)
        result = 31 * result + (wlan0?.hashCode() ?: 0)
        result = 31 * result + (rssi?.hashCode() ?: 0)
        result = 31 * result + (ssid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Lists every field with its current value, nulls shown as "null".
        return "WsStore(mediumSource=$mediumSource, mediaStatus=$mediaStatus, currentMills=$currentMills, durationMills=$durationMills, songName=$songName, artistName=$artistName, albumName=$albumName, albumCover=$albumCover, volume=$volume, id=$id, trackSource=$trackSource, deviceName=$deviceName, wlan0=$wlan0, rssi=$rssi, ssid=$ssid)"
    }


}
