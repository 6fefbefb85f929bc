/*
 * Gson envelope pairing a request header with a SleepTimerPayload; either part may be null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

internal data class ReplyFrame(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: SleepTimerPayload? = null
)
