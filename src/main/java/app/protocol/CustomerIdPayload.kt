/*
 * Gson model for the getCustomerID reply. Command and status stay private and only params is
 * exposed. The companion's matches lets callers test a raw JsonObject with isCommand to pick this
 * type.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

data class CustomerIdPayload(
    @SerializedName("command")
    private val command: String? = null,

    @SerializedName("status")
    private val status: String? = null,

    @SerializedName("params")
    val params: ResultParams? = null
) {
    /**
     * Shows the private command and status that have no other getter here.
     */
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object CustomerIdMatcher {
        fun matches(payload: JsonObject) = payload.isCommand("getCustomerID")
    }
}
