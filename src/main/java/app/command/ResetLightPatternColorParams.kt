package app.command

import com.google.gson.annotations.SerializedName

/**
 * The id of the light pattern whose colour is reset.
 */
data class ResetLightPatternColorParams(
    @SerializedName("id")
    val id: String,
)
