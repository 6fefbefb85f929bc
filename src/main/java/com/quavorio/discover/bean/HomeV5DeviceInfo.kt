/*
 * Presents a Home V5 speaker's state by reading a live record, cast to HomeBTV5BTDevice, and an
 * offline record kept by V5DeviceSession. Timestamp, secondary info, firmware, serial, party name
 * and group id prefer the live record and then fall back to the offline one. Battery, boost, party
 * and misc values come only from the live record and take defaults when it is absent. Unlike the
 * getters, autoPowerOffSecs, sleepTimerSecs and customName are plain fields held on this object.
 * fetchSessionData selects a BR/EDR or GATT session from the caller's flag.
 */
package com.quavorio.discover.bean

import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.bean.bt.HomeBTV5BTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.V5SecondaryInfo
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo

class HomeV5DeviceInfo(
    leDevice: AbstractBTDeviceInfo?,
    offlineDummy: AbstractBTDeviceInfo?
) : V5DeviceSession<AbstractBTDeviceInfo>(leDevice,offlineDummy) {
    /**
     * The cast is a safe one, so a stored instance of another device type gives null instead of an
     * exception.
     */
    override fun getBtDevice(): HomeBTV5BTDevice? = getBtInstance() as? HomeBTV5BTDevice

    /**
     * These timer values are not derived from either record. They stay 0 until code outside this
     * class assigns them, and here they are only printed in toString.
     */
    var autoPowerOffSecs: Int = 0
    var sleepTimerSecs: Int = 0

    /** The speaker's custom name: nothing sets it, so the player shows the device name. */
    var customName: String? = null

    fun isPlayTimeBoostOn(): Boolean {
        return btDevice?.playtimeBoost ?: false
    }

    /**
     * Null here means no live record, which differs from false for a live device that is not
     * grouped.
     */
    fun isStereoConnected(): Boolean? {
        return btDevice?.isGrouped
    }

    fun getTotalPlayBackTime(): Long? {
        // The offline timestamp is used only when the live value is null, and the result is null
        // when neither record has one.
        return btDevice?.timestamp ?: offlineDevice?.timestamp
    }

    fun getChannelType(): Int {
        // Any missing link in the partyInfo chain yields 0, which is the same result as a channel
        // whose value is 0.
        return btDevice?.partyInfo?.channelType?.value ?: 0
    }

    fun getSecondaryInfo(): V5SecondaryInfo? {
        return btDevice?.secondaryInfo ?: offlineDevice?.secondaryInfo
    }

    /**
     * Battery state has no offline fallback; with no live record it reads as 0 and not charging.
     */
    override val batteryLevel: Int
        get() = btDevice?.batteryInfo?.batteryLevel ?: 0

    override val isCharging: Boolean
        get() = btDevice?.batteryInfo?.isCharging ?: false

    fun getMiscInfo(): DeviceMiscInfo?{
        return btDevice?.miscInfo
    }

    /**
     * Returns firmwareVersion2 despite the property's name, taking the live record first and the
     * offline one second.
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

    /**
     * Role and group type default to Normal when the live record or its partyInfo is missing.
     */
    fun getPartyRole(): PartyInfo.Role {
        return btDevice?.partyInfo?.role ?: PartyInfo.Role.Normal
    }

    fun getPartyGroupType(): PartyInfo.GroupType {
        return btDevice?.partyInfo?.groupType ?: PartyInfo.GroupType.Normal
    }

    fun getPartyGroupName(): String? {
        return btDevice?.partyId ?: offlineDevice?.partyId
    }

    fun getGroupId3(): String? {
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
        // Prints more than the other device types: the timer fields, the party role,
        // isPartyConnected from the superclass, and the live partyInfo's connStatus, which shows
        // as null without a live record.
        builder.append(super.toString())
            .append("\n")
            .append("isPlayTimeBoostOn[" + isPlayTimeBoostOn() + "]")
            .append("\n")
            .append("totalPlayBackTime[" + getTotalPlayBackTime() + "]")
            .append("\n")
            .append("autoPowerOffSecs[" + autoPowerOffSecs + "]")
            .append("\n")
            .append("sleepTimerSecs[" + sleepTimerSecs + "]")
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
            .append("groupID[" + getGroupId3() + "]")
            .append("\n")
            .append("partyGroupType[" + getPartyGroupType() + "]")
            .append("\n")
            .append("partyGroupRole[" + getPartyRole() + "]")
            .append("\n")
            .append("channel[" + getChannelType() + "]")
            .append("\n")
            .append("partyGroupName[" + getPartyGroupName() + "]")
            .append("\n")
            .append("isStereoConnected[" + isStereoConnected() + "]")
            .append("\n")
            .append("isPartyConnected[" + isPartyConnected() + "]")
            .append("\n")
            .append("partyInfo?.connStatus[" + btDevice?.partyInfo?.connStatus + "]")
            .append("\n")
        return builder.toString()
    }

}
