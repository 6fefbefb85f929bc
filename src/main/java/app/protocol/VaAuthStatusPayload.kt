/*
 * Models a getVAAuthStatus reply whose "params" key maps to SourceStatusParams, with a success
 * flag taken from status and a matcher that works on the raw JsonObject.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class VaAuthStatusPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("params")
    val params: SourceStatusParams? = null
) {
    /**
     * This is an exact match with "success", so a null status yields false.
     */
    val isSuccess: Boolean
        get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        fun matches(payload: JsonObject) = payload.isCommand("getVAAuthStatus")
    }
}
