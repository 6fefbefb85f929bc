/*
 * Maps a "params" object holding a group id, its members and battery entries. Each list stays
 * null, not empty, when its key is absent.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.ParameterMember

data class GroupParams(
    @SerializedName("group_id") private val groupId: String? = null,
    @SerializedName("members") val members: List<ParameterMember>? = null,
    @SerializedName("battery") val battery: List<BatteryStatusResponse>? = null,
) {
    override fun toString(): String = "Params(groupId=$groupId, members=$members, battery=$battery)"
}
