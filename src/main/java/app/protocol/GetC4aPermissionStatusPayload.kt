/*
 * Models a getC4aPermissionStatus response whose nested params object is mapped into StatusParams.
 * isSuccess reads the outer status, and matches checks a raw JsonObject for this command name.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Payload for getC4aPermissionStatus response.
 */
data class GetC4aPermissionStatusPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("params")
    val params: StatusParams? = null,
) {
    val isSuccess: Boolean get() = status == "success"

    /**
     * The nested params print through their own toString, and a missing params shows as null.
     */
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Check if this payload is a getC4aPermissionStatus response.
         */
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("getC4aPermissionStatus")
    }
}
