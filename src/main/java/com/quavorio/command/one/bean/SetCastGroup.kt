/*
 * Gson-mapped wrapper that serializes one GroupInfo under group_info, defaulting to a fresh
 * instance.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SetCastGroup(
    @SerializedName("group_info")
    var groupInfo: GroupInfo = GroupInfo()
)
