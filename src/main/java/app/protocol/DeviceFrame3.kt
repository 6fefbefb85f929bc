/*
 * Gson frame that joins a private request header with a public SetSleepTimerPayload, each null
 * when its key is absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class DeviceFrame3(
    @SerializedName("header")
    private val header: RequestHeader? = null,

    @SerializedName("payload")
    val payload: SetSleepTimerPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
