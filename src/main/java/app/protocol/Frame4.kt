/*
 * Gson envelope of a request header and a NetworkInfoPayload; only the payload is exposed, and
 * either field stays null when absent from the JSON.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class Frame4(
  @SerializedName("header") private val header: RequestHeader? = null,
  @SerializedName("payload") private val payload: NetworkInfoPayload? = null
) {
  fun getPayload() = payload

  override fun toString() = "Frame(header=$header, payload=$payload)"
}
