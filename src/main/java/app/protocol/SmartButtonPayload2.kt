/*
 * Gson model for the getSmartButtonConfig reply. It exposes SmartConfigParams, hides command and
 * status, and pairs a success check with a companion matcher for raw JSON.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

data class SmartButtonPayload2(
    @SerializedName("command")
    private val command: String? = null,

    @SerializedName("status")
    private val status: String? = null,

    @SerializedName("params")
    val params: SmartConfigParams? = null
) {
    /**
     * Returns true only for the exact string success; a null or missing status gives false.
     */
    fun isSuccess(): Boolean {
        return "success" == status
    }

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object SmartButtonMatcher {
        /**
         * Tests the raw payload with isCommand and the getSmartButtonConfig name.
         */
        fun matches(payload: JsonObject) = payload.isCommand("getSmartButtonConfig")
    }
}
