/*
 * Device list from a group change notice, with a lookup of the GC member.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import com.quavorio.discover.info.OneRole

data class GroupDevicesChange(
    @SerializedName("devices")
    val devices: List<GroupDevicesChangeItem>?,
) {
    /**
     * Returns the first device whose role equals OneRole.GC.value, or null if none matches or the
     * list is null.
     */
    fun getGC(): GroupDevicesChangeItem? {
       return devices?.firstOrNull{it.groupRole == OneRole.GC.value}
    }
}
