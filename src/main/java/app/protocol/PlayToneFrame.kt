package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * Header plus play-tone payload; either is null when absent.
 */
data class PlayToneFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: PlayTonePayload? = null
)
