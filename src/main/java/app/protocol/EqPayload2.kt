/*
 * Gson model for the getEQ reply. It exposes EqSettingParams, keeps command and status private,
 * and offers a success check and a command matcher for raw JSON.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

data class EqPayload2(
    @SerializedName("command")
    private val command: String? = null,

    @SerializedName("status")
    private val status: String? = null,

    @SerializedName("params")
    val params: EqSettingParams? = null
) {
    /**
     * Exact, case-sensitive comparison that puts the literal first, so a null or missing status
     * yields false.
     */
    fun isSuccess(): Boolean = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object EqMatcher {
        /**
         * Delegates to isCommand with the getEQ command name.
         */
        fun matches(payload: JsonObject) = payload.isCommand("getEQ")
    }
}
