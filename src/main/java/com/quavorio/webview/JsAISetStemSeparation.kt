/*
 * Holds enable and karaoke flags plus three type/value pairs as plain Int codes, and turns a type
 * code into the protocol track type using the constants kept in JsAIStemSeparation.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationTrackType

@Keep
data class JsAISetStemSeparation(
    val enable: Boolean? = null,

    val karaokeEnable: Boolean? = null,

    val track1Type: Int? = null,

    val track1Value: Int? = null,

    val track2Type: Int? = null,

    val track2Value: Int? = null,

    val track3Type: Int? = null,

    val track3Value: Int? = null,
) {

    /**
     * TYPE_OTHER, null and any unlisted code all map to null; for example, 4 gives Nothing, while
     * 0 gives null.
     */
    fun toV5TrackType(trackType: Int?): V5AIStemSeparationTrackType.Type? {
        return when (trackType) {
            JsAIStemSeparation.TYPE_GUITAR -> V5AIStemSeparationTrackType.Type.Guitar
            JsAIStemSeparation.TYPE_VOCAL -> V5AIStemSeparationTrackType.Type.Vocal
            JsAIStemSeparation.TYPE_DRUM -> V5AIStemSeparationTrackType.Type.Drum
            JsAIStemSeparation.TYPE_OFF -> V5AIStemSeparationTrackType.Type.Nothing
            JsAIStemSeparation.TYPE_BASS -> V5AIStemSeparationTrackType.Type.Bass
            else -> null
        }
    }

}
