/*
 * Serializable Gson model of a group's state. The four mode checks each compare groupMode with one
 * GroupMode value, so a null or unrecognized mode makes all four return false.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class GetGroupInfo : Serializable {

    //p2pmac
    @SerializedName("p2p_mac")
    var p2pMac: String? = null

    @SerializedName("group_mode")
    var groupMode: String? = null

    @SerializedName("encrypted")
    var encrypted: Boolean? = null

    @SerializedName("online_devices")
    var onlineDevices: List<String>? = null

    @SerializedName("group_info")
    var groupInfo: GroupInfo? = null

    @SerializedName("online_devices_v2")
    var onlineDevicesV2: List<OneLineDeviceItem>? = null

    /**
     * Null when groupInfo or its GO member is absent; the safe calls stop at the first null.
     */
    fun getGoCrc() = groupInfo?.getGOMember()?.crc

    fun isGrouping(): Boolean {
        return GroupMode.GROUPING.value == groupMode
    }

    fun isBeforeGroup(): Boolean {
        return GroupMode.BEFORE_GROUP.value == groupMode
    }

    fun isGroup(): Boolean {
        return GroupMode.GROUP.value == groupMode
    }

    fun isSingle(): Boolean {
        return GroupMode.SINGLE.value == groupMode
    }

    companion object {
        /**
         * A fixed serialVersionUID keeps Java deserialization of stored instances from failing on
         * a recomputed ID.
         */
        private const val serialVersionUID: Long = 7094258044050891600L
    }

    override fun toString(): String {
        return "GetGroupInfo(p2pMac=$p2pMac, groupMode=$groupMode, onlineDevices=$onlineDevices), groupInfo=$groupInfo)"
    }
}
