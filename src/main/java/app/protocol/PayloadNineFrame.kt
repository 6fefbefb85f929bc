package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * Header and SetBravonixSQModePayload stay null when their JSON keys are absent.
 */
data class PayloadNineFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: SetBravonixSQModePayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
