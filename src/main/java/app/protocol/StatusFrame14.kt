/*
 * Gson frame that joins a private request header with a public BatteryStatusPayload, each null
 * when its key is absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class StatusFrame14(
    @SerializedName("header")
    private val header: RequestHeader? = null,

    @SerializedName("payload")
    val payload: BatteryStatusPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
