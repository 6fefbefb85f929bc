/*
 * Music playback notice whose derived flags compare the raw strings without regard to case.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class NotifySoundscapeV2MusicState constructor(
    @SerializedName("music")
    val music: String? = null,

    @SerializedName("state")
    val state: String? = null
) {
    /**
     * playing or Playing also count, and a null state yields false.
     */
    val isPlaying: Boolean
        get() = "PLAYING".equals(state, ignoreCase = true)

    val isStopped: Boolean
        get() = "STOPPED".equals(state, ignoreCase = true)

    /**
     * True only when music names DEMO_TRACK.MP3 in any letter case.
     */
    val isDemoTrack: Boolean
        get() = "DEMO_TRACK.MP3".equals(music, ignoreCase = true)

    /**
     * Prints one labeled line per field, with a null field shown as null.
     */
    override fun toString(): String {
        return buildString {
            append("music[").append(music).append("]\n")
            append("state[").append(state).append("]\n")
        }
    }
}
