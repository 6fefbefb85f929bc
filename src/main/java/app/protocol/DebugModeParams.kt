/*
 * Maps the JSON key "debug_mode" onto debugMode, which stays null when the key is absent.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class DebugModeParams(
    @SerializedName("debug_mode")
    val debugMode: String? = null
) {
    override fun toString(): String = "Params(debugMode=$debugMode)"
}
