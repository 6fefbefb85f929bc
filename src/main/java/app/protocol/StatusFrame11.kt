/*
 * Gson envelope pairing a request header with an OtaRequestPayload; either part may be null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

internal data class StatusFrame11(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: OtaRequestPayload? = null
)
