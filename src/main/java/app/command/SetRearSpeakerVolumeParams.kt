package app.command

import com.google.gson.annotations.SerializedName

/** The rear speakers' volume, as a string under "volume" as RearSpeakerVolumeLevel reads it back. */
data class SetRearSpeakerVolumeParams(
    @SerializedName("volume")
    val volume: String,
)
