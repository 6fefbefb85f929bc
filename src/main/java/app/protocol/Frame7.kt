/*
 * Pairs a request header with a StringParamsPayload body under the header and payload JSON keys.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class Frame7(
    /** 请求头 */
    @SerializedName("header")
    val header: RequestHeader? = null,

    /** 请求/响应数据体 */
    @SerializedName("payload")
    val payload: StringParamsPayload? = null
) {
    /**
     * Uses a bracketed format, unlike the Frame(...) form of the other frames.
     */
    override fun toString() = "header[$header] payload[$payload]"
}
