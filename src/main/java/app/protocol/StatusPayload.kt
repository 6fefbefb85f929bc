/*
 * Decodes a destroyCastGroup payload holding a command and a status, and reports whether the
 * status marks success.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

data class StatusPayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null
) {
    /**
     * Exact, case-sensitive comparison: a null status or "Success" gives false.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun matches(payload: JsonObject): Boolean = payload.isCommand("destroyCastGroup")
    }
}
