/*
 * Pairs a header with a WifiCountryCodeCommand under the header and payload keys, and only payload
 * is readable outside.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class StatusFrame6 (
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: WifiCountryCodeCommand? = null
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
