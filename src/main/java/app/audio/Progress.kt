/*
 * Gson-parsed playback position and total duration, in milliseconds, for the track with this id.
 */
package app.audio

import com.google.gson.annotations.SerializedName

data class Progress(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("duration_in_ms")
    val durationInMs: Long? = null,

    @SerializedName("position_in_ms")
    val positionInMs: Long? = null
)
