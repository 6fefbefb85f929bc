/*
 * Gson-parsed string under the purevoice_state key, kept private with no accessor.
 */
package app.audio

import com.google.gson.annotations.SerializedName

data class PureVoiceState(
    @SerializedName("purevoice_state")
    private val state: String? = null,
)
