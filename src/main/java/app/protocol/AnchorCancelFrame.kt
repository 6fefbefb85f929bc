/*
 * Gson model pairing a request header with an anchor-cancel payload, either null if absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class AnchorCancelFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: AnchorCancelPayload? = null
)
