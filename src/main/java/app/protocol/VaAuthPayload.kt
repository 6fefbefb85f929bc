/*
 * Gson model for the getVAAuthParams reply. It exposes VaAuthParams, keeps command and status
 * private, and offers a success check and a matcher for raw JSON.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

data class VaAuthPayload(
    @SerializedName("command")
    private val command: String? = null,

    @SerializedName("status")
    private val status: String? = null,

    @SerializedName("params")
    val params: VaAuthParams? = null
) {
    /**
     * Exact match on success; a null status yields false.
     */
    fun isSuccess(): Boolean = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object VaAuthMatcher {
        /**
         * Delegates to isCommand with the getVAAuthParams command name.
         */
        fun matches(payload: JsonObject) = payload.isCommand("getVAAuthParams")
    }
}
