package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * Header plus BravoNix group payload; each field is null when absent.
 */
internal data class NotifyFrame4(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: BravoNixGroupPayload? = null
)
