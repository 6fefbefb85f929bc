/*
 * Models a getQSymphonyInfo reply. Command and status stay private, params decodes into
 * GetQSymphonyInfoResponse, and the companion matcher tests raw JSON for this command.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.GetQSymphonyInfoResponse

/**
 * Typed payload data class for getQSymphonyInfo command responses.
 */
data class QSymphonyInfoPayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
    @SerializedName("params") val params: GetQSymphonyInfoResponse? = null,
) {
    companion object QSymphonyInfoMatcher {
        /**
         * Passes the command name getQSymphonyInfo to isCommand and returns its answer.
         */
        fun matches(payload: JsonObject): Boolean =
            isCommand(payload, "getQSymphonyInfo")
    }

    /**
     * Compares with the exact string success, so null, missing or differently cased values yield
     * false.
     */
    val isSuccess: Boolean
        get() = status == "success"

    /**
     * Replaces the generated text so the output starts with Payload instead of the class name.
     */
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"
}
