/*
 * Holds the setSysSetting reply's command and status, plus a test on raw JSON for that command.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetSysSettingPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    companion object {
        const val COMMAND = "setSysSetting"
        /**
         * Passes COMMAND to isCommand so the command name is written in one place; this class has
         * no success flag.
         */
        fun isSetSysSetting(payload: JsonObject?) = isCommand(payload, command = COMMAND)
    }

    override fun toString() = "Payload(command=$command, status=$status)"
}
