/*
 * Gson model pairing a request header with an auto-power-off payload, either null if absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class Frame2(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: AutoPowerOffPayload? = null
)
