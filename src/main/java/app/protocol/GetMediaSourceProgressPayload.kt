/*
 * Gson model of a getMediaSourceProgress reply holding command, status and ProgressParams, with a
 * companion check on raw JSON.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class GetMediaSourceProgressPayload(
    @SerializedName("command") val command: String? = null, //getMediaSourceProgress
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: ProgressParams? = null,
) {
    /**
     * A null status or any text other than exactly success yields false.
     */
    val isSuccess get() = "success" == status

    override fun toString() = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Passes the fixed name getMediaSourceProgress to isCommand for a JsonObject that may be
         * null.
         */
        fun isGetMediaSourceProgress(payload: JsonObject?) =
            isCommand(payload, "getMediaSourceProgress")
    }
}
