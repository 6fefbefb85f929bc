package app.command

import com.google.gson.annotations.SerializedName

/**
 * Names the voice assistant source whose request end tone is asked for.
 */
data class VoiceRequestEndToneParams(
    @SerializedName("source")
    val source: String,
)
