/*
 * Builds the web-view DeviceInfo and SecondaryDeviceInfo models for a CamV5DeviceInfo. It draws on
 * three sources: the device itself, the device list in DeviceStore and the secondary-info cache in
 * LocalCacheAdapter. toDeviceInfo works out a status (by default through resolveDeviceStatus and
 * toDeviceInfoStatus), a group name, a group type and a battery list for the primary device.
 * toSecondaryDeviceInfoList2 takes each secondary field from the primary's secondary info first,
 * then from a matching store device found by findMatchingSecondary, then from the cache. That
 * lookup can write the match's details back into the primary as a side effect. fetchLastFirmware3
 * separately resolves only the secondary's firmware string.
 */
package com.quavorio.webview.models.cam

import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.getSecondaryDevice
import com.quavorio.connect.isFirmwareFetchAllowed
import com.quavorio.db.CalvoLinSecondaryInfoCache
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.V5SecondaryInfo
import com.quavorio.discover.util.Tools
import com.quavorio.findModelName
import com.quavorio.getDeviceKind
import com.quavorio.getProductInfo
import com.quavorio.getSerialText
import com.quavorio.hasBatteryLevel
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.discover.PartyInfo
import com.quavorio.webview.BatteryInfo
import com.quavorio.webview.BeanMap
import com.quavorio.webview.DeviceInfo
import com.quavorio.webview.EnumDeviceInfoStatus
import com.quavorio.webview.EnumGroupType
import com.quavorio.webview.SecondaryDeviceInfo
import app.productconfig.ProductConfigHelper

/**
 * Converts V5 device information into device presentation models.
 */
class CamDeviceInfoMapper {

    /**
     * Log tags for DebugLog2: HELPER_TAG is used only by findMatchingSecondary, TAG by
     * toDeviceInfo and fetchLastFirmware3, while toSecondaryDeviceInfoList2 logs under the tag its
     * caller passes.
     */
    companion object {
        private const val TAG = "CamV5DeviceRepository"
        private const val HELPER_TAG = "ProductBeanHelper"
    }

    /**
     * Reads the cached secondary-device information for [primary].
     */
    fun findSecondaryCache(primary: CamV5DeviceInfo): CalvoLinSecondaryInfoCache? =
        LocalCacheAdapter.secondaryInfoCacheMap.values.find { primary.uuid == it.uuid }

    /**
     * Find secondary details from same group/party including role, battery, charging and name.
     */
    fun findMatchingSecondary(primary: CamV5DeviceInfo): CamV5DeviceInfo? {
        // Picks the first CamV5DeviceInfo in the store, other than primary itself, that shares its
        // device id, second group id and party group type; the result is null when nothing
        // matches.
        val device = DeviceStore.getAllDevices().filterIsInstance<CamV5DeviceInfo>().find {
            it != primary &&
                    primary.getDeviceId() == it.getDeviceId() &&
                    primary.getGroupId2() == it.getGroupId2() &&
                    primary.getPartyGroupType() == it.getPartyGroupType()
        }
        //updateSecondary information on need base.
        device?.let {
            // When the primary already has secondary info, the match's role, battery level,
            // charging flag (1 or 0) and name are written into it in place; because apply returns
            // its receiver, the elvis branch runs only when getSecondaryInfo() is null.
            primary.getSecondaryInfo()?.apply {
                roleValue = it.getGeneralRole().value
                batteryLv = it.batteryLevel
                charging = if (it.isCharging) 1 else 0
                deviceName = it.getDeviceName()
            } ?: primary.btDevice?.let { device ->
                val v5SecondaryInfo = V5SecondaryInfo()
                v5SecondaryInfo.pid = it.getDeviceId()
                v5SecondaryInfo.colorID = it.getColorId()
                v5SecondaryInfo.deviceName = it.getDeviceName()
                v5SecondaryInfo.roleValue = it.getGeneralRole().value
                v5SecondaryInfo.batteryLv = it.batteryLevel//battery level
                v5SecondaryInfo.charging = if (it.isCharging) 1 else 0 //charging
                v5SecondaryInfo.deviceName = it.getDeviceName()
                device.secondaryInfo = v5SecondaryInfo
            }
        }

        DebugLog2.debug(HELPER_TAG) {
            "new findSecondaryBatteryDetails() >>> groupID[${primary.getGroupId2()}] " +
                    "secondaryInfo[${primary.getSecondaryInfo()}]"
        }
        return device
    }

    /**
     * Convert [AudioChannel] to the protocol's numeric channel value.
     */
    private fun toChannelValue(channel: AudioChannel?): Int = when (channel) {
        // Only the two stereo sides get non-zero values; any other channel, or null, maps to 0.
        AudioChannel.STEREO_LEFT -> 1
        AudioChannel.STEREO_RIGHT -> 2
        else -> 0
    }

    /**
     * Creates the device snapshot consumed by primary-device screens.
     */
    fun toDeviceInfo(
        device: CamV5DeviceInfo,
        connectStatus: Int? = resolveDeviceStatus(device),
    ): DeviceInfo {
        // A DISCONNECTED status is what marks the device as the stereo slave here; with the
        // default argument that happens for any link state other than connecting or connected.
        val isStereoSlave = connectStatus == EnumDeviceInfoStatus.DISCONNECTED.value
        // A device with no btDevice or no party info is treated as full channel.
        val partyGroupChannel = device.btDevice?.partyInfo?.channelType
            ?: PartyInfo.ChannelType.FullChannel
        val isPartyGroup = Tools.isNonZeroGroupId(device.getGroupId2())
        val isStereoGroup = device.isStereoConnected() == true ||
                device.getPartyGroupType() == PartyInfo.GroupType.Stereo
        // Looks for another HomeV5 device whose third group id equals this device's second group
        // id; any exception during the lookup counts as no such device.
        val isV5Group = try {
            DeviceStore.getAllDevices().filterIsInstance<HomeV5DeviceInfo>().any { it.getGroupId3() == device.getGroupId2() && it.uuid != device.uuid }
        } catch (e: Exception) {
            false
        }
        // A group name is kept in four cases: a party group split by channel, a party group whose
        // device is the stereo slave, any stereo group, or a party group shared with a HomeV5
        // device. Example: a non-zero group id on FullChannel, connected, not stereo and with no
        // HomeV5 partner yields "".
        val partyGroupName = when {
            isPartyGroup && (partyGroupChannel != PartyInfo.ChannelType.FullChannel || isStereoSlave) ->
                device.getPartyGroupName()

            isStereoGroup -> device.getPartyGroupName()
            isPartyGroup && isV5Group -> device.getPartyGroupName()
            else -> ""
        }
        // Only a stereo slave with a non-empty group name is forced to STEREO; every other case,
        // including a slave outside any group, uses BeanMap's toGroupType.
        val groupType = when {
            isStereoSlave && !partyGroupName.isNullOrEmpty() -> EnumGroupType.STEREO.value
            else -> with(BeanMap) { device.toGroupType() }
        }
        // Battery info is produced only when the device reports battery support and the status is
        // not DISCONNECTED; the list then holds one entry with the charging flag, a null second
        // field and the level.
        val batteryInfoList = if (device.hasBatteryLevel()
        ) {
            when {
                connectStatus != null && connectStatus == EnumDeviceInfoStatus.DISCONNECTED.value -> null
                else -> {
                    DebugLog2.debug(TAG) {
                        "mapDeviceInfo() >>> battery supported, map battery info for " +
                                "device[${device.getDeviceName()}] connectStatus[$connectStatus] " +
                                "supportBattery[${device.hasBatteryLevel()}]"
                    }

                    listOf(
                        BatteryInfo(
                            device.isCharging,
                            null,
                            device.batteryLevel
                        )
                    )
                }
            }
        } else {
            null
        }
        // The serial number has carriage returns and line feeds removed and is trimmed, a null
        // serial stays null, and bleControlSupport is true for every device mapped here.
        return DeviceInfo(
            status = connectStatus,
            groupType = groupType,
            pId = device.getDeviceId(),
            cId = device.getColorId(),
            deviceName = device.getDeviceName(),
            modelName = device.getProductInfo(),
            fwVersion = device.deviceAddress,
            serialNumber = device.getSerialNumber()?.replace("\r", "")?.replace("\n", "")?.trim(),
            channel = device.getChannelType(),
            groupName = partyGroupName,
            batteryInfos = batteryInfoList,
            bleControlSupport = true,
        )
    }

    /** Maps the connection status of the device's active link (1: BT, 2: other) to a status value. */
    private fun resolveDeviceStatus(device: BaseDevice<*, *, *, *, *, *>): Int =
        when (getDeviceKind(device)) {
            1 -> toDeviceInfoStatus(device.getBtConnectionStatus())
            2 -> toDeviceInfoStatus(device.getConnectionStatus())
            else -> EnumDeviceInfoStatus.DISCONNECTED.value
        }

    /** Convert [EnumConnectionStatus] to the [EnumDeviceInfoStatus] integer value. */
    private fun toDeviceInfoStatus(status: EnumConnectionStatus?): Int = when (status) {
        // Only CONNECTED becomes BLE_CONNECTED; null, or any status not listed, falls back to
        // DISCONNECTED.
        EnumConnectionStatus.CONNECTED -> EnumDeviceInfoStatus.BLE_CONNECTED.value
        EnumConnectionStatus.DISCONNECTED -> EnumDeviceInfoStatus.DISCONNECTED.value
        EnumConnectionStatus.CONNECTING -> EnumDeviceInfoStatus.CONNECTING.value
        else -> EnumDeviceInfoStatus.DISCONNECTED.value
    }

    /**
     * Builds the one-entry battery list for the secondary: null when ProductConfigHelper reports
     * no battery for the pid, or when the status is anything other than BLE_CONNECTED.
     */
    private fun buildBatteryInfoList(
        connectStatus: Int,
        pid: String?,
        primaryDevice: CamV5DeviceInfo,
    ): List<BatteryInfo>? {
        if (!ProductConfigHelper.hasBattery(pid)) return null
        return when (connectStatus) {
            EnumDeviceInfoStatus.BLE_CONNECTED.value -> {
                // Values come from the primary's secondary info, which findMatchingSecondary may
                // have just refreshed; a missing record gives not charging and level 0.
                val secInfo = primaryDevice.getSecondaryInfo()
                listOf(
                    BatteryInfo(
                        secInfo?.isCharging ?: false,
                        false,
                        secInfo?.batteryLevel ?: 0
                    )
                )
            }

            else -> null
        }
    }

    /**
     * Returns a single-element list describing the secondary, or null when the secondary info, a
     * matching store device and the cache all come up empty.
     */
    fun toSecondaryDeviceInfoList2(
        device: CamV5DeviceInfo,
        logTag: String,
    ): List<SecondaryDeviceInfo>? {
        val matchedFromSecondary = device.getSecondaryInfo()
        val matchedFromDevice = findMatchingSecondary(device)
        val matchedFromCache = findSecondaryCache(device)
        if (matchedFromSecondary == null && matchedFromDevice == null &&
            matchedFromCache == null
        ) {
            return null
        }
        // The secondary counts as BLE_CONNECTED when it is known live, through secondary info or a
        // matching store device; a hit in the cache alone reports DISCONNECTED.
        val connectStatus =
            if (matchedFromDevice == null && matchedFromSecondary == null) EnumDeviceInfoStatus.DISCONNECTED.value
            else EnumDeviceInfoStatus.BLE_CONNECTED.value
        // Each field takes the first non-null value in the order secondary info, matched device,
        // cache; colour id and model name fall back further to the primary's own values, while
        // serial and name may end up null.
        val serialNumber = matchedFromSecondary?.serialNumber
            ?: matchedFromDevice?.getSerialText()
            ?: matchedFromCache?.serialNumber
        DebugLog2.debug(logTag) { "toSecondaryDeviceInfoList() >>> map from primary device" }
        // The secondary is given the primary's device id as its pid, and that id also drives the
        // battery check in buildBatteryInfoList.
        val devicePid = device.getDeviceId()
        val colorId = matchedFromSecondary?.colorID
            ?: matchedFromDevice?.getColorId()
            ?: matchedFromCache?.colorID
            ?: device.getColorId()
        val secondaryDeviceName = matchedFromSecondary?.deviceName
            ?: matchedFromDevice?.getDeviceName()
            ?: matchedFromCache?.deviceName
        val productInfo = matchedFromSecondary?.pid?.findModelName()
            ?: matchedFromDevice?.getModelName()
            ?: matchedFromCache?.pid?.findModelName()
            ?: device.getModelName()
        // Once a matched device exists, its deviceAddress is used even if null, and the cache is
        // not consulted.
        val firmwareVersion = matchedFromSecondary?.firmwareVersion
            ?: if (matchedFromDevice != null) matchedFromDevice.deviceAddress else matchedFromCache?.firmwareVersion
        // Channel tries, in order, the secondary info's audio channel value, the matched device's
        // channel type, the cached channel string through toChannelValue, and finally the opposite
        // of the primary's own party channel.
        return listOf(
            SecondaryDeviceInfo(
                connectStatus,//connectStatus
                devicePid,//pid
                colorId,//colorID
                secondaryDeviceName,//name
                productInfo,//productInfo
                null,
                null,
                serialNumber?.replace("\r", "")?.replace("\n", "")?.trim(),//sn
                firmwareVersion,//fwVersion
                (matchedFromSecondary?.audioChannel?.value
                    ?: matchedFromDevice?.getChannelType()
                    ?: matchedFromCache?.audioChannel?.let { toChannelValue(AudioChannel.fromString(it)) }
                    ?: device.btDevice?.partyInfo?.channelType?.let { with(BeanMap) { it.toOppositeChannel() }.value }),// channel_type
                buildBatteryInfoList(
                    connectStatus,
                    devicePid,
                    device
                )//battery
            )
        )
    }

    /**
     * Resolves the secondary device's firmware version from the cached secondary info
     * or from the stereo partner. Returns null when fetching is not allowed for [device].
     */
    fun fetchLastFirmware3(
        device: CamV5DeviceInfo,
    ): String? {
        // This check runs before the cache lookup, so even a cached version is not returned when
        // fetching is not allowed.
        if(!device.isFirmwareFetchAllowed()){
            DebugLog2.debug(TAG) { "fetchLastFirmware() >>> device is not in stereo connected state, skip fetching firmware" }
            return null
        }

        // If firmware is already cached in the secondary info, use it directly
        val cached = device.getSecondaryInfo()?.firmwareVersion
        if (cached != null) {
            return cached
        }

        // Fall back to the stereo partner's firmware version
        DebugLog2.debug(TAG) { "fetchLastFirmware() >>> secondary firmware version trying to fetch from online" }
        // Falls back to the deviceAddress of the device returned by getSecondaryDevice; a missing
        // device or address logs a warning and yields null.
        return device.getSecondaryDevice()?.deviceAddress?: run {
            DebugLog2.warn(TAG) { "fetchLastFirmware() >>> failed to get secondary firmware version" }
            null
        }
    }
}
