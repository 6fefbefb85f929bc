/*
 * Reads the group_mode string and the group_info object of a params block, and both default to
 * null when absent.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.GroupInfo

/**
 * Group mode params
 */
data class GroupModeParams(
    @SerializedName("group_mode")
    val groupMode: String? = null,
    @SerializedName("group_info")
    val groupInfo: GroupInfo? = null
) {
    override fun toString(): String = "Params(groupMode=$groupMode, groupInfo=$groupInfo)"
}
