/*
 * Presents a Luxury V5 speaker's state from a live record, cast to LuxuryV5BTDevice, with an
 * offline record from V5DeviceSession as fallback. No fields are declared here, so every value is
 * recomputed from the records on each call. Serial, firmware, timestamp, secondary info, party
 * name and group id use the offline record when the live value is null. Battery, boost, stereo,
 * channel, group type and misc info read only the live record. Unlike the other V5 types, no party
 * role getter is offered. fetchSessionData routes to a BR/EDR or GATT session according to the
 * caller's flag.
 */
package com.quavorio.discover.bean

import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.bean.bt.LuxuryV5BTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.V5SecondaryInfo
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo

class LuxuryV5DeviceInfo(
    leDevice: AbstractBTDeviceInfo?,
    offlineDummy: AbstractBTDeviceInfo?
) : V5DeviceSession<AbstractBTDeviceInfo>(leDevice,offlineDummy) {
    /**
     * With the safe cast, a stored device of a different type becomes null and no exception is
     * raised.
     */
    override fun getBtDevice(): LuxuryV5BTDevice? = getBtInstance() as? LuxuryV5BTDevice

    fun isPlayTimeBoostOn(): Boolean {
        return btDevice?.playtimeBoost ?: false
    }

    /**
     * A missing live record gives null, so unknown stays distinct from false.
     */
    fun isStereoConnected(): Boolean? {
        return btDevice?.isGrouped
    }

    fun getTotalPlayBackTime(): Long? {
        // The offline timestamp is read only when the live one is null, and the result is null if
        // both are absent.
        return btDevice?.timestamp ?: offlineDevice?.timestamp
    }

    fun getChannelType(): Int {
        // Every null step in the chain collapses to 0, so 0 does not prove the device reported
        // channel 0.
        return btDevice?.partyInfo?.channelType?.value ?: 0
    }

    fun getSecondaryInfo(): V5SecondaryInfo? {
        return btDevice?.secondaryInfo ?: offlineDevice?.secondaryInfo
    }

    override val batteryLevel: Int
        get() = btDevice?.batteryInfo?.batteryLevel ?: 0

    override val isCharging: Boolean
        get() = btDevice?.batteryInfo?.isCharging ?: false

    fun getMiscInfo(): DeviceMiscInfo?{
        return btDevice?.miscInfo
    }

    /**
     * Returns the firmware version of the live device, else of the offline one, else a default.
     */
    override val deviceAddress: String
        get() {
            val offline = offlineDevice
            // The default applies only when there is no offline device at all
            return btDevice?.firmwareVersion2 ?: if (offline != null) offline.firmwareVersion2 else "0.0.0.0.0"
        }

    fun getSerialNumber(): String? {
        return btDevice?.serialNumber2 ?: offlineDevice?.serialNumber2
    }

    fun getPartyGroupType(): PartyInfo.GroupType {
        // A missing live record or partyInfo gives Normal, not null.
        return btDevice?.partyInfo?.groupType ?: PartyInfo.GroupType.Normal
    }

    fun getPartyGroupName(): String? {
        return btDevice?.partyId ?: offlineDevice?.partyId
    }

    fun getGroupId4(): String? {
        return btDevice?.groupIdentifier ?: offlineDevice?.groupIdentifier
    }

    fun getGeneralRole(): GeneralRole {
        return btDevice?.getGeneralRole() ?: GeneralRole.NORMAL
    }

    // Map over BR/EDR, list over GATT
    suspend fun fetchSessionData(isBredrConnected: Boolean, devicePID: String): Any? {
        if (isBredrConnected) {
            val classicSession = getBrEdrSession() ?:return null
            return classicSession.getGetPortableDeviceAnalyticsData(devicePID)
        } else {
            val gattSession = getGattSession() ?:return null
            return gattSession.getGetDeviceAnalyticsData()
        }
    }


    override fun toString(): String {
        val builder = StringBuilder()
        // The superclass text comes first, then one labelled line per value, each ending in a
        // newline. The firmware line prints deviceAddress.
        builder.append(super.toString())
            .append("\n")
            .append("isPlayTimeBoostOn[" + isPlayTimeBoostOn() + "]")
            .append("\n")
            .append("isStereoConnected[" + isStereoConnected() + "]")
            .append("\n")
            .append("totalPlayBackTime[" + getTotalPlayBackTime() + "]")
            .append("\n")
            .append("channel[" + getChannelType() + "]")
            .append("\n")
            .append("secondaryInfo[" + getSecondaryInfo() + "]")
            .append("\n")
            .append("batteryLevel[" + batteryLevel + "]")
            .append("\n")
            .append("isCharging[" + isCharging + "]")
            .append("\n")
            .append("firmwareVersion[" + deviceAddress + "]")
            .append("\n")
            .append("miscInfo[" + getMiscInfo() + "]")
            .append("\n")
            .append("serialNumber[" + getSerialNumber() + "]")
            .append("\n")
            .append("groupID[" + getGroupId4() + "]")
            .append("\n")
            .append("partyGroupType[" + getPartyGroupType() + "]")
            .append("\n")
            .append("partyGroupName[" + getPartyGroupName() + "]")
            .append("\n")
        return builder.toString()
    }
}
