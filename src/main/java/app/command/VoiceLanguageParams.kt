package app.command

import com.google.gson.annotations.SerializedName

/**
 * Names the voice assistant source whose language is asked for.
 */
data class VoiceLanguageParams(
    @SerializedName("source")
    val source: String,
)
