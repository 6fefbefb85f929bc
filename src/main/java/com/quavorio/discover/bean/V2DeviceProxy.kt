/*
 * V2DeviceProxy is an abstract BaseDevice that also implements PortableCommands by handing each
 * command, with its protocol number, to btDevice, the V2BTDevice behind it; when there is no such
 * device the call does nothing and raises no error. Its read-only properties take state from the
 * same btDevice, and several of them fall back to offlineDevice and then to a fixed default such
 * as 0, false or null. The Bluetooth readiness checks build on the superclass results, and
 * isBtAvailable relies on the isBtActive override. batteryLevel turns the device's battery bucket
 * into a percentage, using product checks on deviceId.
 */
package com.quavorio.discover.bean

import bravonix.assistant.AssistantInfos
import bravonix.assistant.ConnectionSetParams
import bravonix.assistant.BroadcasterSetParams
import bravonix.assistant.SourceRequestParams
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.command.portable.EnumSetLinkMode
import com.quavorio.command.portable.ReqPortableRadioInfoCommand
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumBravonixAssistantRole
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.GroupAction
import com.quavorio.discover.info.GroupType
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.info.PlayerStatus
import com.quavorio.discover.info.PortableAudioSource
import com.quavorio.discover.info.PortableBatteryLevel
import com.quavorio.discover.info.PortableSecondaryInfo
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import device.control.PortableCommands
import app.eq.EqConfig
import app.eq.EqSettings
import mic.EasySingMicInfo
import app.productconfig.ProductConfigHelper

abstract class V2DeviceProxy(
    bleDevice: BaseBTDevice<*, *>? = null,
    offlineDummy: V2BTDevice? = null
) : BaseDevice<PortableCommands, Any, V2BTDevice, GeneralRole, GeneralRole, V2BTDevice>(
    bleDevice, null, offlineDummy
),
    PortableCommands {

    var v2Device: V2BTDevice? = null
    open var cachedName: String? = null
    open var displayNameOverride: String? = null
    open val lastTimestamp: Long? = null
    open val previousTimestamp: Long? = null

    override fun requestPortableState(protocol: Int) {
        btDevice?.requestPortableState(protocol)
    }

    /**
     * Both the base readiness and isBtSyncing must be true, so a device that is connected but not
     * syncing counts as not ready; isBtEnabled below follows the same rule.
     */
    override fun isBtReady(): Boolean {
        return super.isBtReady() && isBtSyncing()
    }

    val eqConfig: EqConfig?
        get() = btDevice?.eqSettings

    override fun requestPortableInfo(protocol: Int) {
        btDevice?.requestPortableInfo(protocol)
    }

    /**
     * Gives null rather than false when there is no BT device, so callers can tell "unknown" apart
     * from "not connected"; isGrouped treats null as false.
     */
    fun isStereoConnected(): Boolean? = btDevice?.isStereoConnected()

    fun isGrouped(): Boolean = isStereoConnected() == true

    /**
     * Reports the device's isStereoReady result, and false when there is no BT device.
     */
    override val isCharging: Boolean
        get() = btDevice?.isStereoReady() == true

    /**
     * Falls back to GeneralRole.NORMAL whenever there is no BT device or it reports no role.
     */
    val roleOrNormal: GeneralRole
        get() = btDevice?.let { d ->
            d.getRole()
        } ?: GeneralRole.NORMAL

    /**
     * The elvis operator also applies when a live device is present but its secondaryInfo is null,
     * so the offline copy can fill that gap; the result is null only when neither source has a
     * value.
     */
    val secondaryInfoOrOffline: PortableSecondaryInfo?
        get() = btDevice?.let { d ->
            d.secondaryInfo
        } ?: offlineDevice?.let { d ->
            d.secondaryInfo
        }

    override fun setPortableFlag(protocol: Int, isOn: Boolean) {
        // The local online flag is set before the flag command is sent, so readers of isOnline on
        // the device see the new value at once.
        btDevice?.setIsOnline(isOn)
        btDevice?.setPortableFlag(protocol, isOn)
    }

    /**
     * -1 marks the case where there is no BT device, which keeps it apart from any real time
     * value.
     */
    val secondaryInfoTimeOrDefault: Long
        get() = btDevice?.let { d ->
            d.secondaryInfoTime
        } ?: -1L

    override fun sendPortableRadioCommand(
        protocol: Int,
        cmd: RadioInfo.Command,
        cmdBytes: ByteArray?
    ) {
        btDevice?.sendPortableRadioCommand(protocol, cmd, cmdBytes)
    }

    val deviceName2OrOffline: String?
        get() = btDevice?.let { d ->
            d.deviceName2
        } ?: offlineDevice?.let { d ->
            d.deviceName2
        }

    /**
     * True on any of three paths: the base BT-online check; a BT device exists and
     * ProductConfigHelper says the product supports BLE control, even with no live link; or any of
     * the four link checks on the device. For example, a product with BLE control and a device
     * object that is not connected still counts as online.
     */
    override fun isOnline(): Boolean =
        isBtOnline() ||
                (hasBtDevice() && ProductConfigHelper.supportsBleControl(deviceId)) ||
                btDevice?.let { d ->
                    d.isSppOrCrcReady() || d.isGattConnected() || d.isBrEdrConnected() || d.isSppConnected()
                } == true

    val supportsGattOverEdr: Boolean
        get() = btDevice?.isSupportGattOverEdr() ?: false

    val isPartyModeActive: Boolean
        get() = btDevice?.getPartyMode() ?: false

    override fun requestPortableMode(protocol: Int) {
        btDevice?.requestPortableMode(protocol)
    }

    override fun sendGroupAction(
        protocol: Int,
        action: GroupAction,
        actionType: GroupType,
        role: GeneralRole,
        channel: AudioChannel,
        groupId: String,
        groupName: String,
        secondaryMacAddress: ByteArray
    ) {
        btDevice?.sendGroupAction(
            protocol,
            action,
            actionType,
            role,
            channel,
            groupId,
            groupName,
            secondaryMacAddress
        )
    }

    /**
     * Compares the current source's raw role against the Connected and Broadcasting values; a
     * missing assistant info or source makes both comparisons false.
     */
    val isAssistantConnectedOrBroadcasting: Boolean
        get() = (bravonixInfos?.currentSource?.role == PortableEnumBravonixAssistantRole.Connected.value ||
                bravonixInfos?.currentSource?.role == PortableEnumBravonixAssistantRole.Broadcasting.value)

    val isConnectionPending: Boolean
        get() = btDevice?.getConnectionPending() ?: false

    override fun setPortableName(protocol: Int, newName: String) {
        // The full name is stored on the device object before the rename command goes out, so
        // later reads of deviceFullNameOrName return the new name.
        btDevice?.setDeviceFullName(newName)
        btDevice?.setPortableName(protocol, newName)
    }

    override fun isBtEnabled(): Boolean = super.isBtEnabled() && isBtSyncing()

    val isBleConnectable: Boolean
        get() = btDevice?.isBleConnectable() ?: false

    val isRegistered: Boolean
        get() = btDevice?.isRegistered ?: false

    override fun setDeviceIndex(protocol: Int, deviceIndex: Int) {
        btDevice?.setDeviceIndex(protocol, deviceIndex)
    }

    val micConnected: Boolean
        get() = btDevice?.isMicConnected() ?: false

    fun isMicConnected(): Boolean = micConnected

    val dabFirmwareVersion: String?
        get() = btDevice?.getDabFirmwareVersion()

    /** The 0xD2 report stores the mic count with setRetryCount. */
    fun getMicCount(): Int = btDevice?.getRetryCount() ?: 0

    fun getSerialNumber(): String? = getBtSerialNumber()

    /** A V2 device's model number: none. */
    val deviceNumber: Int? = null

    /** The portable's software version: the firmware version its device info reports. */
    val softwareVersion: String?
        get() = btDevice?.getFirmwareVersion()

    fun isSecondaryDevice(): Boolean = btDevice?.isSecondary() ?: false

    /** Switching a portable device's connection protocol: it only logs. */
    fun setProtocol(protocol: Int) = DebugLog.debug("V2DeviceProxy", "setProtocol() >>> protocol[$protocol]")

    val isDeviceOnline: Boolean
        get() = btDevice?.isOnline ?: false

    val isSecondaryInfoFresh: Boolean?
        get() = btDevice?.isSecondaryInfoFresh

    override fun setPortablePower(protocol: Int, isOn: Boolean) {
        // The registered flag mirrors the requested power state before the command goes out.
        btDevice?.setIsRegister(isOn)
        btDevice?.setPortablePower(protocol, isOn)
    }

    override fun requestPortableVolume(protocol: Int) {
        btDevice?.requestPortableVolume(protocol)
    }

    val isLongLastingStereoSupport: Boolean?
        get() = btDevice?.isLongLastingStereoSupported()

    /**
     * The sendBroadcasterSetParams extension reaches the device through this method.
     */
    override fun sendPortableSettings(protocol: Int, params: BroadcasterSetParams) {
        btDevice?.sendPortableSettings(protocol, params)
    }

    fun setJaldeTraMicInfo(value: EasySingMicInfo?) {
        // The value stored here is what microphoneInfoOrNull later reads back through
        // getStateHolder.
        btDevice?.stateHolder = value
    }

    override fun requestPortableStatus(protocol: Int) {
        btDevice?.requestPortableStatus(protocol)
    }

    /**
     * The MAC comes from the device's macAddressCRC field; there is no offline fallback.
     */
    override fun getMacAddress(): String? = btDevice?.macAddressCRC

    /** Over-charged: a battery level above 100, as PortableV5Device.isOverCharged reads its own. */
    val isOverCharged: Boolean
        get() = batteryLevel > 100

    /** Whether the portable is free for a stereo pairing: nothing computes it. */
    val isPartyBtReady: Boolean = false

    // Battery percentage: the reported value if present, otherwise mapped from the level bucket per product.
    override val batteryLevel: Int get() {
        // A non-null quick-access value is returned as is and skips both the bucket mapping and
        // the 95 rounding; this is the only path that can give more than 100, which isOverCharged
        // checks for.
        btDevice?.spotifyQuickAccess?.let { return it.toInt() }
        btDevice?.getBatteryLevel()?.let { batt ->
            val pid = deviceId?.lowercase()
            // emptyText is true when either of the two Tools checks matches.
            val emptyText = pid?.let { Tools.isEmptyText(it) || Tools.isEmptyValue(it) } ?: false
            val emptyHeader = pid?.let { Tools.isEmptyHeader(it) } ?: false
            val is2107 = pid?.let { Tools.is2107Pid(it) } ?: false
            // The order of checks inside each bucket decides the result. For BATT_LEVEL_1 with
            // both emptyHeader and emptyText true, emptyHeader wins and gives 35, not 45; for
            // BATT_LOW with emptyText and is2107 both true, the result is 10.
            val percent = when (batt) {
                PortableBatteryLevel.BATT_LEVEL_5,
                PortableBatteryLevel.BATT_LEVEL_4 -> 100

                PortableBatteryLevel.BATT_LEVEL_3 -> when {
                    is2107 -> 100
                    emptyText || emptyHeader -> 75
                    else -> 80
                }

                PortableBatteryLevel.BATT_LEVEL_2 -> when {
                    is2107 -> 70
                    emptyHeader -> 55
                    else -> 60
                }

                PortableBatteryLevel.BATT_LEVEL_1 -> when {
                    is2107 -> 50
                    emptyHeader -> 35
                    emptyText -> 45
                    else -> 40
                }

                PortableBatteryLevel.BATT_LEVEL_0 -> when {
                    is2107 -> 30
                    emptyHeader -> 15
                    else -> 20
                }

                PortableBatteryLevel.BATT_LOW -> when {
                    emptyHeader -> 5
                    emptyText && !is2107 -> 15
                    else -> 10
                }

                PortableBatteryLevel.BATT_CRITICAL -> if (is2107) 5 else 0
            }
            // Values of 95 or more are reported as 100; with the bucket table above, only the 100
            // entries reach this threshold.
            return if (percent >= 95) 100 else percent
        }
        // Reached when there is no BT device or it reports no battery level.
        return 0
    }

    /**
     * The sendSourceRequestParams extension reaches the device through this method.
     */
    override fun sendPortableParams(protocol: Int, params: SourceRequestParams) {
        btDevice?.sendPortableParams(protocol, params)
    }

    override fun setPortableChannel(protocol: Int, channel: Int) {
        btDevice?.setPortableChannel(protocol, channel)
    }

    override fun requestPortableRadio(protocol: Int) {
        btDevice?.requestPortableRadio(protocol)
    }

    override fun setPortableStatus(protocol: Int, status: Byte) {
        btDevice?.setPortableStatus(protocol, status)
    }

    override fun sendGattCommand(
        protocol: Int,
        sendCommand: GeneralGattCommand
    ) {
        btDevice?.sendGattCommand(protocol, sendCommand)
    }

    override fun requestLinkMode(protocol: Int) {
        btDevice?.requestLinkMode(protocol)
    }

    override fun sendRawBytes(protocol: Int, contentBytes: ByteArray) {
        btDevice?.sendRawBytes(protocol, contentBytes)
    }

    override fun requestDeviceState(protocol: Int) {
        btDevice?.requestDeviceState(protocol)
    }

    val protocolCounterValue: Int
        get() = btDevice?.protocolCounter ?: 0

    override fun requestPortableSource(protocol: Int) {
        btDevice?.requestPortableSource(protocol)
    }

    val audioChannel: AudioChannel?
        get() = btDevice?.getChannel()

    override fun sendAuthAction(
        protocol: Int,
        action: EnumAuthAction,
        durationSeconds: Int
    ) {
        btDevice?.sendAuthAction(protocol, action, durationSeconds)
    }

    /**
     * Only the override is used; there is no fallback to the device or offline names, so with no
     * override the result is null.
     */
    override fun getDisplayName(): String? {
        displayNameOverride?.let { return it }
        return null
    }

    override fun setEqWithXtreme(protocol: Int, eqSettings: EqSettings, isNeedAlgorithm: Boolean?, isXtreme4: Boolean?) {
        btDevice?.setEqWithXtreme(protocol, eqSettings, isNeedAlgorithm, isXtreme4)
    }

    val portableAudioSource: PortableAudioSource?
        get() = btDevice?.audioSource

    override fun requestPortableEq(protocol: Int) {
        btDevice?.requestPortableEq(protocol)
    }

    override fun requestPortableName(protocol: Int) {
        btDevice?.requestPortableName(protocol)
    }

    val bravonixInfos: AssistantInfos?
        get() = btDevice?.bravonixListener

    override fun setPlayerStatus(protocol: Int, status: PlayerStatus) {
        btDevice?.setPlayerStatus(protocol, status)
    }

    override fun setLinkMode(protocol: Int, mode: EnumSetLinkMode) {
        btDevice?.setLinkMode(protocol, mode)
    }

    /**
     * The poll interval comes from the product config for deviceId, and is 0 when deviceId is
     * null.
     */
    val pollInterval: Int
        get() = deviceId?.let { ProductConfigHelper.getPollIntervalSeconds(it) } ?: 0

    /**
     * The live device is tried first, then the offline one, then 0; protocolIndexOrZero below
     * follows the same order.
     */
    val secondaryDeviceIndex: Int
        get() = btDevice?.let { d ->
            d.secondaryIndex
        } ?: offlineDevice?.let { d ->
            d.secondaryIndex
        } ?: 0

    override fun requestPortableConfig(protocol: Int) {
        btDevice?.requestPortableConfig(protocol)
    }

    val protocolIndexOrZero: Int
        get() = btDevice?.let { d ->
            d.protocolIndex
        } ?: offlineDevice?.let { d ->
            d.protocolIndex
        } ?: 0

    /**
     * The safe cast gives null when the BT instance is some other device type, which turns every
     * forwarded command into a no-op.
     */
    override fun getBtDevice(): V2BTDevice? = getBtInstance() as? V2BTDevice

    override fun setPortableLevel(protocol: Int, value: Int) {
        // The level is passed through Tools.normalizeLevel before it is sent, so the device gets
        // the normalized value rather than the caller's.
        btDevice?.setPortableLevel(protocol, Tools.normalizeLevel(value))
    }

    val btNameOrOffline: String?
        get() = btDevice?.let { d ->
            d.btName
        } ?: offlineDevice?.let { d ->
            d.btName
        }

    override fun sendPortableQuery(
        protocol: Int,
        params: ConnectionSetParams
    ) {
        btDevice?.sendPortableQuery(protocol, params)
    }

    fun getExtraDataMap(): HashMap<String, Any>? {
        return btDevice?.getExtraData()
    }

    /**
     * Lookup order: live full name, offline full name, offline short name, then live short name.
     * An offline short name therefore wins over the live short name when no full name exists.
     */
    val deviceFullNameOrName: String?
        get() = btDevice?.let { d ->
            d.getDeviceFullName()
        } ?: offlineDevice?.let { d ->
            d.getDeviceFullName()
        } ?: offlineDevice?.let { d ->
            d.getDeviceName()
        } ?: btDevice?.let { d ->
            d.getDeviceName()
        }

    fun getSpecialBytesOrEmpty(): ByteArray {
        // Gives an empty array instead of null, so callers can read its size without a null check.
        return btDevice?.let { d ->
            d.getSpecialBytes()
        } ?: ByteArray(0)
    }

    /**
     * Reads the same getRetryCount value as getMicCount, defaulting to 0.
     */
    val retryCountOrZero: Int
        get() = btDevice?.let { d ->
            d.getRetryCount()
        } ?: 0

    override fun sendRadioInfoRequest(protocol: Int, cmd: ReqPortableRadioInfoCommand) {
        btDevice?.sendRadioInfoRequest(protocol, cmd)
    }

    val microphoneInfoOrNull: EasySingMicInfo?
        get() = btDevice?.getStateHolder()

    override fun requestPortablePlayback(protocol: Int) {
        btDevice?.requestPortablePlayback(protocol)
    }

    /**
     * Forced to false when deviceId passes Tools.isEmptyHeader, the device is not BT-online and it
     * is syncing; otherwise the base value is used. Because isBtAvailable requires !isBtActive,
     * this case lets such a device count as available.
     */
    override val isBtActive: Boolean
        get() = if (deviceId?.let { Tools.isEmptyHeader(it) } == true && !isBtOnline() && isBtSyncing()) {
            false
        } else super.isBtActive

    val bleNameOrOffline: String?
        get() = btDevice?.let { d ->
            d.bleName
        } ?: offlineDevice?.let { d ->
            d.bleName
        }

    fun getGroupIdentifierOrNull(): String? {
        return btDevice?.getGroupIdentifier()
    }

    override fun setDevIndex(protocol: Int, devInt: Int) {
        btDevice?.setDevIndex(protocol, devInt)
    }

    override fun requestPortableAudio(protocol: Int) {
        btDevice?.requestPortableAudio(protocol)
    }

    override fun isBtAvailable(): Boolean = super.isBtAvailable() && !isBtActive

    /**
     * The JVM getter is named btGroupId; the value is the same one getGroupIdentifierOrNull
     * returns.
     */
    @get:JvmName("btGroupId")
    val groupId: String?
        get() = btDevice?.getGroupIdentifier()

    override fun requestPortableLight(protocol: Int) {
        btDevice?.requestPortableLight(protocol)
    }

    val partyConnectStatus: PartyConnectStatus?
        get() = btDevice?.getPartyConnectStatus()

    /**
     * Each member is a string-keyed map as the device supplies it, and the result is null when
     * there is no BT device.
     */
    val groupMembers: ArrayList<HashMap<String, Any>>?
        get() = btDevice?.getGroupMembers()

    override fun requestPortableAlarm(protocol: Int) {
        btDevice?.requestPortableAlarm(protocol)
    }

    /**
     * Taken from the live device only; there is no offline fallback.
     */
    val radioInfo: RadioInfo?
        get() = btDevice?.radioInfo

}
