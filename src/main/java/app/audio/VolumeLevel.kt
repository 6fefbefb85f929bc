/*
 * Mute flag and volume level arrive as strings and are read here as typed values.
 */
package app.audio

import bluetooth.VolumeConverter
import com.google.gson.annotations.SerializedName

data class VolumeLevel (
    @SerializedName("mute_status")
    val muteStatus: String? = null,
    @SerializedName("volume_level")
    val volumeLevel: String? = null,
) {
    val volumeInt: Int?
        get() {
            // Null when the level is missing or not an integer; otherwise the raw number goes
            // through VolumeConverter.convert.
            val raw = volumeLevel?.toIntOrNull() ?: return null

            return VolumeConverter.convert(raw)
        }

    /**
     * Only the string "1" counts as muted; null or anything else gives false.
     */
    val isMuted: Boolean
        get() = muteStatus == "1"
}
