package app.command

import com.google.gson.annotations.SerializedName

/**
 * Defaults to "next", so NextParams() needs no arguments.
 */
data class NextParams(
    @SerializedName("control")
    private val control: String = "next"
)
