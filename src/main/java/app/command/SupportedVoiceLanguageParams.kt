package app.command

import com.google.gson.annotations.SerializedName

/**
 * Names the voice assistant source whose supported languages are asked for.
 */
data class SupportedVoiceLanguageParams(
    @SerializedName("source")
    val source: String,
)
