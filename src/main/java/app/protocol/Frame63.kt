/*
 * Pairs a request header with a LocalizedPayload body under the header and payload JSON keys, and
 * either one may be null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class Frame63(
    /** 请求头 */
    @SerializedName("header")
    val header: RequestHeader? = null,

    /** 请求/响应数据体 */
    @SerializedName("payload")
    val payload: LocalizedPayload? = null
) {
    override fun toString() = "Frame(header=$header, payload=$payload)"
}
