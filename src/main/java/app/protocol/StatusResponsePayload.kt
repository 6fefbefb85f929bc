/*
 * Maps a getPersonalListeningMode reply whose params decode into StatusResp, exposes success as a
 * flag, and tests raw JSON for that command.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand
import com.quavorio.command.one.bean.StatusResp

data class StatusResponsePayload(
    @SerializedName("command") private val command: String? = null,
    @SerializedName("status") private val status: String? = null,
    @SerializedName("params") val params: StatusResp? = null,
) {
    /**
     * This is an exact match on success; a missing status stays null and so reads as false.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        fun isPersonalListeningModeCommand(payload: JsonObject): Boolean {
            return payload.isCommand("getPersonalListeningMode")
        }
    }
}
