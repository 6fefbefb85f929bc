/*
 * Pairs a request header with an EnterBravonixPayload for Gson; neither field has an accessor, so
 * only toString exposes them.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class Frame0(
  @SerializedName("header") private val header: RequestHeader? = null,
  @SerializedName("payload") private val payload: EnterBravonixPayload? = null
) {
  override fun toString() = "Frame(header=$header, payload=$payload)"
}
