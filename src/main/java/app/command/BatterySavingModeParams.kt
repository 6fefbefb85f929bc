package app.command

import com.google.gson.annotations.SerializedName

/** The battery saving status, "on" or "off". */
data class BatterySavingModeParams(
    @SerializedName("status")
    val status: String,
)
