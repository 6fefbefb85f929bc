/*
 * Mirrors the stem separation state for the web view as a mutable, Serializable object whose
 * tracks hold Int type codes and values. Protocol reports change it in place: a track type report
 * is turned into a JS code and stored on its track, and a volume report sets that track's value.
 * createDefault gives the starting state.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationTrackType
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationTrackVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5TrackNumber
import java.io.Serializable

@Keep
data class JsAIStemSeparation(
    var enable: Boolean? = null,

    var musicSource: Int? = null,

    var disableReasonText: String? = null,

    var karaokeEnable: Boolean? = null,

    var track1: Track? = null,

    var track2: Track? = null,

    var track3: Track? = null,

    var pitchValue: Int? = null
) : Serializable {

    @Keep
    data class Track(
        var type: Int? = null,

        var value: Int? = null,
    ): Serializable

    /**
     * The when is exhaustive over the five protocol types, so TYPE_OTHER is never produced here.
     */
    fun updateTracksWithTrackType(trackType: V5AIStemSeparationTrackType) {
        val jsType = when (trackType.trackType) {
            V5AIStemSeparationTrackType.Type.Nothing -> TYPE_OFF
            V5AIStemSeparationTrackType.Type.Guitar -> TYPE_GUITAR
            V5AIStemSeparationTrackType.Type.Vocal -> TYPE_VOCAL
            V5AIStemSeparationTrackType.Type.Drum -> TYPE_DRUM
            V5AIStemSeparationTrackType.Type.Bass -> TYPE_BASS
        }
        // Safe calls leave a null track null rather than creating it, so the tracks must be set
        // first, for example by createDefault.
        when (trackType.trackNumber) {
            V5TrackNumber.Track1 -> {
                track1?.type = jsType
            }

            V5TrackNumber.Track2 -> {
                track2?.type = jsType
            }

            V5TrackNumber.Track3 -> {
            }
        }
    }

    /**
     * For example, a Track2 volume of 7 sets track2.value to 7 if track2 exists.
     */
    fun updateTracksWithTrackVolume(volume: V5AIStemSeparationTrackVolume) {
        val volumeValue = volume.volume
        when (volume.trackNumber) {
            V5TrackNumber.Track1 -> {
                track1?.value = volumeValue
            }

            V5TrackNumber.Track2 -> {
                track2?.value = volumeValue
            }

            V5TrackNumber.Track3 -> {
                track3?.value = volumeValue
            }
        }
    }

    companion object {
        // Track types
        const val TYPE_OTHER: Int = 0
        /**
         * These codes are shared with toV5TrackType, where TYPE_OTHER has no protocol counterpart.
         */
        const val TYPE_GUITAR: Int = 1
        const val TYPE_VOCAL: Int = 2
        const val TYPE_DRUM: Int = 3
        const val TYPE_OFF: Int = 4
        const val TYPE_BASS: Int = 5

        // Music source
        const val SRC_BT = 1
        const val SRC_USB_AUDIO = 2
        const val SRC_USB_DRIVE = 3
        const val SRC_AUX = 4

        /**
         * Every call builds new Track objects, so changing one default instance never affects
         * another.
         */
        fun createDefault(): JsAIStemSeparation {
            return JsAIStemSeparation(
                enable = false,
                musicSource = SRC_BT,
                disableReasonText = null,
                karaokeEnable = false,
                track1 = Track(TYPE_GUITAR, 0),
                track2 = Track(TYPE_VOCAL, 0),
                track3 = Track(TYPE_OTHER, 0),
                pitchValue = null
            )
        }
    }
}
