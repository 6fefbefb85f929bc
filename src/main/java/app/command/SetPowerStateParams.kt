/*
 * Gson params with a single required, non-null "power_state" string.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class SetPowerStateParams(
    @SerializedName("power_state")
    private val powerState: String
)
