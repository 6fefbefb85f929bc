package app.command

import com.google.gson.annotations.SerializedName

/**
 * The debug mode value, sent as "debug_mode".
 */
data class SetDebugModeParams(
    @SerializedName("debug_mode")
    val debugMode: String,
)
