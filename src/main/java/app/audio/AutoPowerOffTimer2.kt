package app.audio

import com.google.gson.annotations.SerializedName

/**
 * The auto power-off timer that notifyAutoPowerOffTimer reports, under the same "timer" key that
 * setAutoPowerOffTimer sends.
 */
data class AutoPowerOffTimer2(
    @SerializedName("timer")
    val timer: String? = null,
)
