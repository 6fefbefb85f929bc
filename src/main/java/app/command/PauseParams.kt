/*
 * Playback-control parameters whose control field defaults to "pause" under key control.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class PauseParams(
    @SerializedName("control") val control: String = "pause"
)
