package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * Header plus media-source payload; either is null when absent.
 */
data class MediaSourceFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: MediaSourcePayload2? = null
)
