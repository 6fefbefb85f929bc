/*
 * Gson frame that pairs a request header with a SetWifiCountryCodePayload under the header and
 * payload keys, both private.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ControlFrame4(
    @SerializedName("header")
    private val header: RequestHeader? = null,

    @SerializedName("payload")
    private val payload: SetWifiCountryCodePayload? = null
) {
    /**
     * Prints both fields, nulls included, under the short label Frame.
     */
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
