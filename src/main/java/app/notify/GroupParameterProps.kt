package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.GroupFeature
import com.quavorio.command.one.bean.ParameterMember

/**
 * Each list is null, not empty, when its key is absent, so callers must handle both null and
 * empty.
 */
data class GroupParameterProps(
    @SerializedName(value = "members")
    val members: List<ParameterMember>? = null,
    @SerializedName(value = "battery")
    val battery: List<BatteryStatusResponse>? = null,
    @SerializedName(value = "group_feature")
    val groupFeature: GroupFeature? = null
) {
    companion object {
        /**
         * Check if this is a group parameter notification
         * @param payload JSON object containing event data
         * @return true if this is a group parameter notification
         */
        fun isGroupParameter(payload: JsonObject): Boolean {
            // Matches by event name only.
            return isEvent(payload, "notifyGroupParameter")
        }
    }
}
