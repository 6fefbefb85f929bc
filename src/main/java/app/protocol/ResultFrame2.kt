/*
 * Pairs a RequestHeader with a SetAudioSyncResponse under the JSON keys header and payload; a
 * missing key leaves that part null.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class ResultFrame2(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: SetAudioSyncResponse? = null,
) {
    /**
     * Prints both parts under the short label Frame.
     */
    override fun toString(): String = "Frame(header=$header, payload=$payload)"
}
