package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * Header plus pure-voice state payload; either is null when absent.
 */
data class PureVoiceStateFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: PureVoiceStatePayload? = null
)
