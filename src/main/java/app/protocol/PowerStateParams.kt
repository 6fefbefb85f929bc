/*
 * Holds the power_state string of a params block, which stays null when the JSON omits the key.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

/**
 * Power state params
 */
data class PowerStateParams(
    @SerializedName("power_state")
    val powerState: String? = null
) {
    override fun toString(): String = "Params(powerState=$powerState)"
}
