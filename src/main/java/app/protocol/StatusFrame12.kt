/*
 * Pairs a request header with a set-customer-id payload as one JSON frame; both fields are private
 * and appear only in toString.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * 设置客户 ID 帧：header + payload
 */
data class StatusFrame12(
    @SerializedName("header")
    private val header: RequestHeader? = null,
    @SerializedName("payload")
    private val payload: SetCustomerIdPayload? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
