/*
 * Per-device OTA report for a group member, decoded from string codes.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GroupDeviceOTAStatus(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("group_role")
    val groupRole: String? = null,

    @SerializedName("ota_flag")
    val otaFlag: String? = null,
) {
    /**
     * Only role code "2" counts as GC; null or any other code gives false.
     */
    val isGC: Boolean
        get() = "2" == groupRole

    /**
     * Only ota_flag "1" marks the device as in OTA.
     */
    val isInOTA: Boolean
        get() = "1" == otaFlag

    override fun toString(): String {
        return "id[$id] groupRole[$groupRole] otaFlag[$otaFlag]"
    }
}
