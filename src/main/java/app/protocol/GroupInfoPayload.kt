/*
 * Gson model of a getGroupInfo reply whose params deserialize straight into GetGroupInfoRsp.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.GetGroupInfoRsp

/**
 * Payload untuk getGroupInfo
 */
data class GroupInfoPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: GetGroupInfoRsp? = null
) {
    /**
     * True only for the exact string "success"; a null status, "Success" or any other value gives
     * false.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    /**
     * Delegates the command test to isCommand with the name getGroupInfo.
     */
    companion object Matcher {
        fun matches(payload: JsonObject): Boolean =
            isCommand(payload, "getGroupInfo")
    }
}
