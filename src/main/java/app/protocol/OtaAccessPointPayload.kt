/*
 * Gson model for the getOTAAccessPoint reply. It reuses GetOtaAccessPointResponse as its params
 * and exposes a status check plus a companion matcher that recognizes the reply in a raw
 * JsonObject.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.GetOtaAccessPointResponse
import app.broadcast.isCommand

data class OtaAccessPointPayload(
    @SerializedName("command")
    private val command: String? = null,

    @SerializedName("status")
    private val status: String? = null,

    @SerializedName("params")
    val params: GetOtaAccessPointResponse? = null
) {
    /**
     * True only when status equals success exactly; a null status gives false.
     */
    fun isSuccess(): Boolean = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object OtaAccessPointMatcher {
        /**
         * Applies isCommand with the getOTAAccessPoint name to the raw payload.
         */
        fun matches(payload: JsonObject) = payload.isCommand("getOTAAccessPoint")
    }
}
