/*
 * Gson envelope pairing a request header with an EQListPayload2; either part may be null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

internal data class RequestFrame4(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: EQListPayload2? = null
)
