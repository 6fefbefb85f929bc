/*
 * Wraps the device OTA list and reports whether any device is updating.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import com.quavorio.discover.util.Tools

data class GroupDeviceOTAStatusRsp(
    @SerializedName("devices")
    val devices: List<GroupDeviceOTAStatus>? = null
) {
    /**
     * False when devices is null or empty; true as soon as one item is in OTA.
     */
    val anyInOTA: Boolean
        get() = devices?.any { it.isInOTA } == true

    override fun toString(): String {
        return devices?.let { Tools.listToString(it) } ?: ""
    }
}
