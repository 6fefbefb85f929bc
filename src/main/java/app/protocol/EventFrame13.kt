/*
 * Gson envelope pairing a request header with a GroupCalibrationPayload; either part may be null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

internal data class EventFrame13(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: GroupCalibrationPayload? = null
)
