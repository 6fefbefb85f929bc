/*
 * Pairs a request header with an AudioSyncPayload body under the header and payload JSON keys, and
 * either one may be null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class Frame10(
    /** 请求头 */
    @SerializedName("header")
    val header: RequestHeader? = null,

    /** 请求/响应数据体 */
    @SerializedName("payload")
    val payload: AudioSyncPayload? = null
) {
    override fun toString() = "Frame(header=$header, payload=$payload)"
}
