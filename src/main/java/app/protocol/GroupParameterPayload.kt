/*
 * Models a getGroupParameter reply whose params decode into a ParameterListPayload. The companion
 * matcher picks raw JSON carrying this command, and isSuccess reads the status string.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class GroupParameterPayload (
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
    @SerializedName("params") val params: ParameterListPayload? = null
) {
    companion object GroupParameterMatcher {
        /**
         * Works on the raw JsonObject, letting callers choose this type before asking Gson to
         * build it.
         */
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "getGroupParameter")
    }

    /**
     * A null status, as when the key is absent, yields false.
     */
    val isSuccess: Boolean
        get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"
}
