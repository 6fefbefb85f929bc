package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.GetGroupInfoRsp

/**
 * Wraps a command name plus its nested response; payload here is a field, unrelated to
 * isGroupInfo's parameter.
 */
data class GroupInfoProps(
    @SerializedName(value = "command")
    val command: String? = null,
    @SerializedName(value = "payload")
    val payload: GetGroupInfoRsp? = null
) {
    companion object {
        /**
         * Check if this is a group info notification
         * @param payload JSON object containing event data
         * @return true if this is a group info notification
         */
        fun isGroupInfo(payload: JsonObject): Boolean {
            return isEvent(payload, "notifyGroupInfo")
        }
    }
}
