/*
 * Represents one discovered speaker as a BaseBTDevice whose identity and state come from the
 * reports passed in: battery, party method, party and misc info, and capabilities. The constructor
 * derives the base's Bravonix and secure-BLE flags from two of those reports. Identity rests on
 * the MAC CRC, which feeds both address matching and the uuid. isSameDevice decides whether
 * another instance matches this one on every report, and copyFrom merges a newer instance's
 * reports into this object. Getters such as isReady, miscFlagSet or partyJoinable then read the
 * merged values.
 */
package com.quavorio.discover.bean.bt

import app.battery.BatteryInfo2
import battery.DeviceCapabilities
import battery.PartyMethodInfo
import com.quavorio.discover.info.BravonixSupport
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.V5SecondaryInfo
import com.quavorio.discover.util.Tools
import com.quavorio.v5protocol.bean.devinfofeat.PartyConnectionStatusEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceOOBE
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo

/**
 * The base class gets derived values: its Bravonix support is the SUPPORT or DONT_SUPPORT value
 * taken from partyMethodInfo, its secure-BLE support is 1 or 0 taken from miscInfo2, and
 * displayName starts as null.
 */
abstract class AbstractBTDeviceInfo(
    macAddressCrc: String,
    firmwareVersion: String,
    batteryInfo: BatteryInfo2,
    partyMethodInfo: PartyMethodInfo,
    partyInfo: PartyInfo,
    miscInfo: DeviceMiscInfo,
    miscInfo2: DeviceCapabilities,
    pid: String,
    colorId: String,
    vendorId: String,
    deviceName: String,
    bleAddress: String,
    srcName1: String? = null,
    srcName2: String? = null,
    serialNumber: String? = null,
    supportBravonixBroadcastQuality: Boolean = false,
    sMusician: V5DeviceOOBE? = null,
    playtimeBoost: Boolean? = null,
    groupId: String? = null,
    volume: Int = 50,
    isMute: Boolean = false,
    songName: String? = null,
    artistName: String? = null,
    isPlaying: Boolean = false
) : BaseBTDevice<GeneralRole, GeneralRole>(
        bleAddress = bleAddress,
        vendorID = vendorId,
        pid = pid,
        colorID = colorId,
        deviceNameCRC = srcName1,
        secondDeviceNameCRC = srcName2,
        groupIdentifier = groupId,
        deviceName = deviceName,
        bravoNixSupport = if (partyMethodInfo.isBravonixSupported) BravonixSupport.SUPPORT.value else BravonixSupport.DONT_SUPPORT.value,
        secureBleSupport = if (miscInfo2.hasThirdPartyVersion) 1 else 0
    ) {
    /**
     * Only the CRC of the MAC address is held here. isSameMacAddress checks an incoming address
     * against it through Tools.isMacMatchesCrc, isSameDevice requires equal values, and copyFrom
     * overwrites it, while fixedUuid keeps the value given at construction.
     */
    private var macAddressCrc: String = macAddressCrc

    var hdrImageUrl: String? = null

    /**
     * copyFrom replaces this only with a non-blank version, so an incoming empty or
     * whitespace-only version leaves the known one in place.
     */
    var firmwareVersion2: String = firmwareVersion

    var batteryInfo: BatteryInfo2 = batteryInfo

    private var partyMethodInfo: PartyMethodInfo = partyMethodInfo

    var partyInfo: PartyInfo = partyInfo

    var miscInfo: DeviceMiscInfo = miscInfo
    private var miscInfo2: DeviceCapabilities = miscInfo2

    private var srcName1: String? = srcName1
    private var srcName2: String? = srcName2

    var serialNumber2 = serialNumber

    // Bravonix
    var broadcastQualitySupported: Boolean = supportBravonixBroadcastQuality

    /**
     * Reported as isBleCapable(). This class never assigns it after initialisation.
     */
    var isAnyConnected: Boolean = false

    var oobeInfo: V5DeviceOOBE? = sMusician
    var playtimeBoost: Boolean? = playtimeBoost

    private var groupId = groupId

    // runtime
    private var volume = volume
    open var muted = isMute
    private var songName: String? = songName
    private var artistName: String? = artistName
    private var playing: Boolean = isPlaying

    var timestamp: Long? = 0L

    var mainDevice: Boolean = false
    var partyId: String? = null
    var multiroomSync: Boolean = false
    var partyConnectionStatus: PartyConnectionStatusEnum? = null
    var audioSource: V5AudioSource? = null
    var secondaryInfo: V5SecondaryInfo? = null
    var audioSyncEnabled: Boolean = false
    var connecting: Boolean = false
    var isGrouped: Boolean = false
    /** The charging light's state, as the V5 pages store each ChargingLight report (V5ChargingLight.isOn). */
    var isLocked: Boolean = false

    /**
     * A device of another class never matches. Otherwise the base check must pass, and the MAC
     * CRC, firmware version, battery info, both source names and all four info reports must be
     * equal by each type's equals. Fields such as hdrImageUrl, serialNumber2 or oobeInfo are not
     * compared here.
     */
    override fun isSameDevice(device: BaseBTDevice<*, *>): Boolean {
        if (device !is AbstractBTDeviceInfo) {
            return false
        }
        if (super.isSameDevice(device) &&
            macAddressCrc == device.macAddressCrc &&
            firmwareVersion2 == device.firmwareVersion2 &&
            batteryInfo == device.batteryInfo &&
            srcName1 == device.srcName1 &&
            srcName2 == device.srcName2 &&
            partyMethodInfo == device.partyMethodInfo &&
            partyInfo == device.partyInfo &&
            miscInfo == device.miscInfo &&
            miscInfo2 == device.miscInfo2
        ) {
            return true
        }

        return false
    }

    /**
     * Read from the current miscInfo2 on each access, so it reflects the report stored by the last
     * copyFrom.
     */
    val miscFlagSet: Boolean
        get() = miscInfo2.isMiscFlagSet

    val partyJoinable: Boolean
        get() = partyInfo.isJoinable

    /**
     * The CRC of the incoming address is compared with the stored one. A null address never
     * matches.
     */
    override fun isSameMacAddress(btDeviceMacAddress: String?): Boolean =
        Tools.isMacMatchesCrc(btDeviceMacAddress, macAddressCrc)

    /**
     * The base fields are copied first. The rest applies only when the other device is also an
     * AbstractBTDeviceInfo, and it covers just the MAC CRC, firmware, battery, source names and
     * the four reports. Values such as hdrImageUrl, serialNumber2 or partyId on this object are
     * left as they are by this method.
     */
    override fun copyFrom(device: BaseBTDevice<*, *>) {
        super.copyFrom(device)

        if (device !is AbstractBTDeviceInfo) {
            return
        }
        macAddressCrc = device.macAddressCrc
        if (device.firmwareVersion2.isNotBlank()) {
            firmwareVersion2 = device.firmwareVersion2
        }
        // While a GATT connection is up, the battery info held here is kept instead of the
        // incoming one.
        if (!isGattConnected()) {
            batteryInfo = device.batteryInfo
        }
        srcName1 = device.srcName1
        srcName2 = device.srcName2
        partyMethodInfo = device.partyMethodInfo
        partyInfo = device.partyInfo
        miscInfo = device.miscInfo
        miscInfo2 = device.miscInfo2
    }

    /**
     * A role value that GeneralRole.fromValue does not recognise yields null and falls back to
     * NORMAL.
     */
    open fun getGeneralRole(): GeneralRole =
        GeneralRole.fromValue(getRoleValue()) ?: GeneralRole.NORMAL

    override fun setDisplayName(displayName: String?) {
        artistName = displayName
    }

    override fun getDisplayName(): String? {
        return artistName
    }

    override fun getRssi(): Int {
        return volume
    }

    override fun setRssi(rssi: Int) {
        volume = rssi
    }

    // Fixed at construction; not updated when the CRC is copied from another device
    private val fixedUuid: String = "V5_$macAddressCrc"

    /**
     * A construction CRC of "1A2B" gives the uuid "V5_1A2B".
     */
    override fun getUuid(): String = fixedUuid

    override fun getRemark(): String? {
        return songName
    }

    override fun setRemark(remark: String?) {
        songName = remark
    }

    override fun isBrEdrCapable(): Boolean =
        partyInfo.groupType == PartyInfo.GroupType.Party

    /** The group type that the speaker's party info carries. */
    fun getGroupType(): Int = partyInfo.groupType.value

    override fun isBleCapable(): Boolean =
        isAnyConnected

    override fun isSppCapable(): Boolean =
        partyInfo.role == PartyInfo.Role.Secondary

    override fun isBravoNixCapable(): Boolean =
        partyInfo.role == PartyInfo.Role.Primary

    override fun isGattConnectedFlag(): Boolean =
        playing

    override fun setGattConnected(x: Boolean) {
        playing = x
    }

    override fun isGattReady() = muted

    /**
     * Delegates to miscInfo, so readiness follows whichever report copyFrom last stored.
     */
    override fun isReady() = miscInfo.isReady
}
