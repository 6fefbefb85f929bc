/*
 * Turns a LuxuryV5 device into the DeviceInfo and SecondaryDeviceInfo records used by the web
 * view, and looks up its stereo partner. Secondary data comes from three sources: the primary's
 * own secondary info, another device in DeviceStore from the same group, and a uuid-keyed cache in
 * LocalCacheAdapter. Each field takes the first source that has a value. syncSecondaryDevice also
 * writes the partner's state into the primary's secondary info, and toSecondaryDeviceInfoList
 * calls it while building its result.
 */
package com.quavorio.webview.models.luxury

import app.productconfig.ProductConfigHelper
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.canFetchSecondaryFirmware
import com.quavorio.connect.findStereoCounterpart
import com.quavorio.db.CalvoLinSecondaryInfoCache
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.V5SecondaryInfo
import com.quavorio.discover.util.Tools
import com.quavorio.findModelName
import com.quavorio.getDeviceKind
import com.quavorio.getModelId
import com.quavorio.getProductInfo
import com.quavorio.getProjectName
import com.quavorio.hasBatteryLevel
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.discover.PartyInfo
import com.quavorio.webview.BatteryInfo
import com.quavorio.webview.BeanMap
import com.quavorio.webview.DeviceInfo
import com.quavorio.webview.EnumDeviceInfoStatus
import com.quavorio.webview.EnumGroupType
import com.quavorio.webview.SecondaryDeviceInfo

class LuxuryV5DeviceRepository {

    private fun buildBatteryInfos(
        connectStatus: Int,
        pid: String?,
        device: LuxuryV5DeviceInfo,
    ): List<BatteryInfo>? {
        // A battery entry is produced only when the pid has a battery by product config and the
        // status is BLE_CONNECTED. It reads the given device's secondary info and falls back to
        // false and 0 when that info is missing.
        return if (!ProductConfigHelper.hasBattery(pid)) {
            null
        } else if (connectStatus == EnumDeviceInfoStatus.BLE_CONNECTED.value) {
            listOf(
                BatteryInfo(
                    device.getSecondaryInfo()?.isCharging ?: false,
                    false,
                    device.getSecondaryInfo()?.batteryLevel ?: 0,
                )
            )
        } else {
            null
        }
    }

    private fun resolveConnectStatus(device: BaseDevice<*, *, *, *, *, *>): Int {
        return when (device.getDeviceKind()) {
            // Device kind 1 reads the Bluetooth connection status and kind 2 the general one; any
            // other kind counts as disconnected.
            1 -> toDeviceInfoStatus(device.getBtConnectionStatus())

            2 -> toDeviceInfoStatus(device.getConnectionStatus())
            else -> EnumDeviceInfoStatus.DISCONNECTED.value
        }
    }

    /**
     * CONNECTING is kept distinct, while null and any status not listed fall to DISCONNECTED.
     */
    private fun toDeviceInfoStatus(status: EnumConnectionStatus?): Int {
        return when (status) {
            EnumConnectionStatus.CONNECTED -> EnumDeviceInfoStatus.BLE_CONNECTED.value
            EnumConnectionStatus.DISCONNECTED -> EnumDeviceInfoStatus.DISCONNECTED.value
            EnumConnectionStatus.CONNECTING -> EnumDeviceInfoStatus.CONNECTING.value
            else -> EnumDeviceInfoStatus.DISCONNECTED.value
        }
    }

    fun findSecondaryInfoCache(primary: LuxuryV5DeviceInfo): CalvoLinSecondaryInfoCache? {
        // If several cache entries share the uuid, the first one met in the map's value order
        // wins.
        return LocalCacheAdapter.secondaryInfoCacheMap.values.find { primary.uuid == it.uuid }
    }

    fun syncSecondaryDevice(primary: LuxuryV5DeviceInfo): LuxuryV5DeviceInfo? {
        // another device with the same pid, group id and group type
        val d = DeviceStore.getAllDevices().filterIsInstance<LuxuryV5DeviceInfo>().find {
            // A partner must be a different object by equals with the same deviceId, group id and
            // party group type. The first match in store order is taken.
            primary != it && primary.deviceId == it.deviceId &&
                primary.getGroupId4() == it.getGroupId4() && primary.getPartyGroupType() == it.getPartyGroupType()
        }
        if (d != null) {
            // When secondary info already exists, it is updated in place. apply returns it, so the
            // run branch below runs only when getSecondaryInfo() is null.
            primary.getSecondaryInfo()?.apply {
                roleValue = d.getGeneralRole().value
                batteryLv = d.batteryLevel
                charging = if (d.isCharging) 1 else 0
                deviceName = d.getDeviceName()
            } ?: run {
                // With no Bluetooth device nothing can hold new secondary info, so a found partner
                // is returned without being stored.
                val btDevice = primary.btDevice
                if (btDevice != null) {
                    val secondaryInfo = V5SecondaryInfo().also {
                        it.pid = d.deviceId
                        it.colorID = d.btDevice?.getColorId()
                        it.deviceName = d.getDeviceName()
                        it.roleValue = d.getGeneralRole().value
                        it.batteryLv = d.batteryLevel
                        it.charging = if (d.isCharging) 1 else 0
                        it.deviceName = d.getDeviceName()
                    }
                    // A new record also carries the partner's pid and colour, which the in-place
                    // update above leaves unchanged.
                    btDevice.secondaryInfo = secondaryInfo
                }
            }
        }
        DebugLog2.debug("ProductBeanHelper") { "new findSecondaryBatteryDetails() >>> groupID[${primary.getGroupId4()}] secondaryInfo[${primary.getSecondaryInfo()}]" }
        // The partner is returned whether or not its data could be stored on the primary.
        return d
    }

    // =========================================================
    // fetchLastFirmware
    // =========================================================

    fun fetchLastFirmware(device: LuxuryV5DeviceInfo): String? {
        // Returns null before any lookup when canFetchSecondaryFirmware rejects the device (not in a stereo group).
        if (!canFetchSecondaryFirmware(device)) {
            DebugLog2.debug("LuxuryV5DeviceRepository") { "fetchLastFirmware() >>> device is not in stereo connected state, skip fetching firmware" }
            return null
        }

        // A firmware version already held in secondary info is returned without any lookup.
        val firmwareVersion = device.getSecondaryInfo()?.firmwareVersion
        if (firmwareVersion != null) {
            return firmwareVersion
        } else {
            DebugLog2.debug("LuxuryV5DeviceRepository") { "fetchLastFirmware() >>> secondary firmware version trying to fetch from online" }
            // Otherwise the result is the deviceAddress of the device found by
            // findStereoCounterpart, or null with a warning when none is found.
            return findStereoCounterpart(device)?.deviceAddress
                ?: run {
                    DebugLog2.warn("LuxuryV5DeviceRepository") { "fetchLastFirmware() >>> failed to get secondary firmware version" }
                    null
                }
        }
    }

    // =========================================================
    // toDeviceInfo / toSecondaryDeviceInfoList
    // =========================================================

    private fun toChannelIndex(channel: AudioChannel?): Int {
        // Left maps to 1 and right to 2; null and any other channel give 0.
        return when (channel) {
            AudioChannel.STEREO_LEFT -> 1
            AudioChannel.STEREO_RIGHT -> 2
            else -> 0
        }
    }

    /**
     * connectStatus defaults to the status resolved from the device. If a caller passes null
     * explicitly, isDisconnected is false and the battery check below treats the device as
     * connected.
     */
    fun toDeviceInfo(
        device: LuxuryV5DeviceInfo,
        connectStatus: Int? = resolveConnectStatus(device),
    ): DeviceInfo {
        val isDisconnected = connectStatus == EnumDeviceInfoStatus.DISCONNECTED.value
        val channelType = device.btDevice?.partyInfo?.channelType ?: PartyInfo.ChannelType.FullChannel
        val hasGroupId = Tools.isValidGroupId(device.getGroupId4())
        // isStereoConnected() is compared with true, so a null result counts as not stereo.
        val isStereoGroup = device.isStereoConnected() == true || device.getPartyGroupType() == PartyInfo.GroupType.Stereo

        // another Home BT device in the same group with a different uuid
        val hasGroupMember = try {
            // Any exception while scanning the store is treated as having no group member.
            DeviceStore.getAllDevices().filterIsInstance<HomeV5DeviceInfo>().any { it.getGroupId3() == device.getGroupId4() && it.uuid != device.uuid }
        } catch (e: Exception) {
            false
        }

        // The group name is kept for a stereo group, or with a valid group id plus one of these: a
        // non-full channel, a disconnected state, or another member. For example, a connected
        // FullChannel device with a valid id and no member gets an empty name.
        val stereoGroupName =
            if ((hasGroupId && (channelType != PartyInfo.ChannelType.FullChannel || isDisconnected)) ||
                isStereoGroup || (hasGroupId && hasGroupMember)
            ) device.getPartyGroupName() else ""

        // A disconnected device that still has a group name is reported as STEREO; otherwise the
        // type comes from BeanMap.
        val groupType = if (isDisconnected && !stereoGroupName.isNullOrEmpty()) {
            EnumGroupType.STEREO.value
        } else {
            with(BeanMap) { device.toGroupType() }
        }

        val batteryInfos = if (device.hasBatteryLevel() && connectStatus != EnumDeviceInfoStatus.DISCONNECTED.value) {
            DebugLog2.debug("LuxuryV5DeviceRepository") {
                "mapBatteryInfos() >>> device[${device.getDeviceName()}] pid[${device.deviceId}] supportBattery[${device.hasBatteryLevel()}] batteryLevel[${device.batteryLevel}] isCharging[${device.isCharging}]"
            }
            listOf(BatteryInfo(device.isCharging, null, device.batteryLevel))
        } else {
            null
        }

        // serialNumber cleanup
        val trimmedSerial = device.getSerialNumber()?.replace("\r", "")?.replace("\n", "")?.trim()

        // Model name is derived from deviceId and the serial has CR and LF removed and is trimmed.
        // Most other fields are fixed constants or null.
        return DeviceInfo(
            connectStatus,
            groupType,
            device.deviceId,
            device.getColorId(),
            device.getDeviceName(),
            device.deviceId?.findModelName(),
            null,
            null,
            null,
            device.deviceAddress,
            trimmedSerial,
            device.getChannelType(),
            stereoGroupName,
            null,
            batteryInfos,
            null,
            false,
            true,
            false,
            false,
            false,
            device.getProjectName(),
            false,
            0,
            false,
        )
    }

    fun toSecondaryDeviceInfoList(
        device: LuxuryV5DeviceInfo,
        logTag: String,
    ): List<SecondaryDeviceInfo>? {
        // Secondary info is read before syncSecondaryDevice runs. Info that the sync newly creates
        // is not seen here; the partner's own values are used instead.
        val secondaryInfo = device.getSecondaryInfo()
        val secondaryDevice = syncSecondaryDevice(device)
        val secondaryCache = findSecondaryInfoCache(device)

        if (secondaryInfo != null || secondaryDevice != null || secondaryCache != null) {
            // Only live sources count as connected. When the cache alone supplies data, the entry
            // is DISCONNECTED, and buildBatteryInfos then returns null.
            val connectStatus = if (secondaryDevice != null || secondaryInfo != null) {
                EnumDeviceInfoStatus.BLE_CONNECTED.value
            } else {
                EnumDeviceInfoStatus.DISCONNECTED.value
            }

            // serialNumber / modelId resolution
            val serialNumber = secondaryInfo?.serialNumber ?: run {
                // When secondary info has no serial, the partner's model id is used before the
                // cached serial.
                secondaryDevice?.getModelId() ?: secondaryCache?.serialNumber
            }

            // The model id is always the primary's deviceId, whichever source fills the other
            // fields.
            val modelId = device.deviceId

            DebugLog2.debug(logTag) { "toSecondaryDeviceInfoList() >>> map from primary device" }

            // The primary's own colour is the last fallback, so colorId is null only if the
            // primary also has none.
            val colorId = secondaryInfo?.colorID ?: (secondaryDevice?.getColorId()
                ?: (secondaryCache?.colorID ?: device.getColorId()))
            // Unlike colour, the name has no primary fallback and can be null.
            val deviceName = secondaryInfo?.deviceName ?: (secondaryDevice?.getDeviceName()
                ?: secondaryCache?.deviceName)

            // name/pid determination
            val name = secondaryInfo?.pid?.let { ProductConfigHelper.getModelType(it) } ?: (secondaryDevice?.getProductInfo()
                ?: (secondaryCache?.pid?.let { ProductConfigHelper.getModelType(it) } ?: device.getProductInfo()))

            // firmwareVersion determination
            val firmwareVersion = secondaryInfo?.firmwareVersion ?: (secondaryDevice?.deviceAddress
                ?: secondaryCache?.firmwareVersion)

            // serialNumber cleanup
            val trimmedSerial = serialNumber?.replace("\r", "")?.replace("\n", "")?.trim()

            // channelIndex: secondaryInfo > secondaryDevice > secondaryCache > primary
            val oppositeChannel = secondaryCache?.audioChannel?.let {
                // The cached channel string is parsed and mapped to 1 or 2 (0 for anything else).
                // Without a cached value, the opposite of the primary's party channel type is
                // used.
                toChannelIndex(AudioChannel.fromString(it))
            }
                ?: device.btDevice?.partyInfo?.channelType?.let { with(BeanMap) { it.toOppositeChannel() } }?.value

            // A null audio channel on secondary info passes to the partner's channel type, then to
            // the derived opposite channel.
            val channelIndex = secondaryInfo?.audioChannel?.value
                ?: (secondaryDevice?.getChannelType() ?: oppositeChannel)


            return listOf(
                SecondaryDeviceInfo(
                    connectStatus,
                    modelId,
                    colorId,
                    deviceName,
                    name,
                    null,
                    null,
                    trimmedSerial,
                    firmwareVersion,
                    channelIndex,
                    buildBatteryInfos(connectStatus, device.deviceId, device),
                )
            )
        }
        // With no secondary info, no partner and no cache entry, the result is null rather than an
        // empty list.
        return null
    }

    companion object {}
}
