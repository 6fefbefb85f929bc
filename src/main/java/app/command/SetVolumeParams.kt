/*
 * volume_level is a required string; mute_status defaults to null when omitted.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class SetVolumeParams(
    @SerializedName("volume_level") val volumeLevel: String,
    @SerializedName("mute_status") val muteStatus: String? = null
)
