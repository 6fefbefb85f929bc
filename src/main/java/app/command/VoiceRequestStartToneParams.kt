package app.command

import com.google.gson.annotations.SerializedName

/**
 * Names the voice assistant source whose request start tone is asked for.
 */
data class VoiceRequestStartToneParams(
    @SerializedName("source")
    val source: String,
)
