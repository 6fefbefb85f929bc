/*
 * Gson model pairing a request header with a calibration-room payload, either null if absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class CalibrationRoomFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: CalibrationRoomPayload? = null
)
