/*
 * Pairs a header with a GetC4aPermissionStatusPayload from the "header" and "payload" keys; both
 * default to null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class StatusFrame(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: GetC4aPermissionStatusPayload? = null,
) {
    override fun toString() = "Frame(header=$header, payload=$payload)"
}
