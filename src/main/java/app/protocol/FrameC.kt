/*
 * Pairs a request header with a SetRearVolumePayload for Gson; neither field has an accessor, so
 * only toString exposes them.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class FrameC(
  @SerializedName("header") private val header: RequestHeader? = null,
  @SerializedName("payload") private val payload: SetRearVolumePayload? = null
) {
  override fun toString() = "Frame(header=$header, payload=$payload)"
}
