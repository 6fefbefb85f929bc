/*
 * Holds a header and a ProdSettingPayload read by Gson from the JSON keys "header" and "payload".
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ConfigFrame(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: ProdSettingPayload? = null,
) {
    /**
     * The text starts with "Frame" rather than the class name, so the logged form does not show
     * which frame type it is.
     */
    override fun toString() = "Frame(header=$header, payload=$payload)"
}
