/*
 * Maps the "setAPReprovision" reply by its "command" and "status" keys. Matcher lets callers test
 * a raw JsonObject before parsing it into this type. Both fields are private, so only toString
 * exposes them.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class ApReprovisionPayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
) {
    internal companion object Matcher {
        // True when the JSON payload carries the "setAPReprovision" command.
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "setAPReprovision")
    }

    override fun toString(): String = "Payload(command=$command, status=$status)"
}
