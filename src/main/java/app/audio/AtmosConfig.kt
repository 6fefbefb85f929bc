package app.audio

import com.google.gson.annotations.SerializedName

/**
 * The Dolby Atmos setting: its status ("on" or "off") and its level, under the keys the legacy
 * settings page's JBLAtmos uses.
 */
data class AtmosConfig(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("atmos_level")
    val atmosLevel: String? = null,
)
