package app.command

import com.google.gson.annotations.SerializedName

/**
 * Names the voice assistant source whose locale is asked for.
 */
data class GetVALocaleParams(
    @SerializedName("source")
    val source: String,
)
