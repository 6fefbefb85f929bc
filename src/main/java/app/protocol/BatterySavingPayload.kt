/*
 * Maps the "setBatterySavingMode" payload and turns its status into a yes/no outcome through
 * isSuccess. Matcher picks out matching raw JSON before parsing.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class BatterySavingPayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
) {
    internal companion object Matcher {
        // True when the JSON payload carries the "setBatterySavingMode" command.
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "setBatterySavingMode")
    }

    /**
     * Exact, case-sensitive match: "success" gives true, while "SUCCESS" or a missing status gives
     * false.
     */
    val isSuccess: Boolean
        get() = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status)"
}
