/*
 * Pairs a request header with its payload for one parsed message; either part stays null when its
 * key is missing.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

internal data class BatterySavingFrame(
    @SerializedName("header") private val header: RequestHeader? = null,
    @SerializedName("payload") val payload: SetEqPayload? = null,
) {
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
