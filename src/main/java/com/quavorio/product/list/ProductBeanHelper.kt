package com.quavorio.product.list

import app.calvolin.ui.BaseProductUIBean
import app.calvolin.ui.GeneralProductUIBean
import app.calvolin.ui.CalvoLinStereoUIBean
import app.productconfig.ProductConfigHelper
import com.quavorio.connect.isSecondaryRole
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.PortableSecondaryInfo
import com.quavorio.discover.info.V5SecondaryInfo
import com.quavorio.discover.util.Tools
import com.quavorio.findFirstAvailableDevice
import com.quavorio.log.DebugLog
import com.quavorio.product.list.bean.PortableStereoUIBean
import com.quavorio.product.list.bean.V5DeviceGeneralUIBean
import com.quavorio.selectPrimaryDevice

/**
 * Class providing functions to map devices to its representing List Items.
 */
object ProductBeanHelper {
    private const val TAG = "ProductBeanHelper"

    /**
     * Maps a List of CalvoLinDevice to its List Item Representation.
     * @param devices List of [CalvoLinDevice] param to be mapped to ListItems.
     * @param output MutableList of ListItems to be relayed the mapping.
     * @param bleConnectingDevices List of [BaseDevice] representing devices that are attempting to connect over BLE
     */
    fun mapCalvoLinDevices(
        devices: List<CalvoLinDevice>,
        output: MutableList<BaseProductUIBean<*>>,
        bleConnectingDevices: List<BaseDevice<*, *, *, *,*, *>>?
    ) {
        // Groups by the first two characters of groupId5, so "AB12" and "AB34" share key "AB".
        // Null ids form one null-keyed group.
        val deviceMap = devices.groupBy { it.groupId?.take(2) }
        for ((groupID, connectedDevices) in deviceMap) {
            DebugLog.debug(
                TAG, "mapCalvoLin() >>> groupID[$groupID]\n${
                    Tools.listToString(connectedDevices)
                }"
            )
            // A stereo group is checked before a pair group. Per-device matching runs only when
            // neither holds for the whole group.
            when {
                isStereoGroup(connectedDevices) -> addGroupItem(
                    output,
                    connectedDevices,
                    bleConnectingDevices
                )
                isPairGroup(connectedDevices) -> addGroupItem(
                    output,
                    connectedDevices,
                    bleConnectingDevices
                )
                else -> { //match back stereo pairs
                    // Matched pairs are emitted through the callback as one stereo item each.
                    // Every unmatched device becomes its own general item.
                    val groupDevices = matchStereoPairs(connectedDevices) { matchedDevices ->
                        addGroupItem(output, matchedDevices, bleConnectingDevices)
                    }
                    groupDevices.forEach {
                        output.add(
                            GeneralProductUIBean(
                                it,
                                bleConnectingDevices?.contains(it) == true
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Filter the connectedDevices which is a Stereo Pair Pid and a Stereo Side
     */
    private fun matchStereoPairs(
        portableDevices: List<CalvoLinDevice>,
        matchCallback: (List<CalvoLinDevice>) -> Unit
    ): List<CalvoLinDevice> {
        // Works on a copy, so removing matched devices leaves the input list unchanged.
        val devices = portableDevices.toMutableList()
        val matchedDevices = mutableListOf<CalvoLinDevice>()
        // Keyed by branchKey so a secondary's reported MAC address finds its partner. On duplicate
        // keys the last device wins.
        val deviceMap = portableDevices.associateBy { it.getMacAddress() }

        portableDevices.forEach { device ->

            fun CalvoLinDevice.isAvailableDevice(): Boolean {
                return this.isOffline().not() && Tools.isConnectedStatus(this)
            }

            // Only an available secondary starts a match. The partner only needs to be available.
            if (device.isAvailableDevice().not() || !device.isSecondaryRole()) {
                //ignore the offline or not available device
                return@forEach
            }
            val macAddress = device.secondaryInfo?.macAddress
            if (macAddress.isNullOrEmpty()) {
                //the mac address is empty
                return@forEach
            }
            val matchedDevice: CalvoLinDevice? = deviceMap[macAddress]
            if (matchedDevice != null
                && matchedDevice != device
                && matchedDevice.isAvailableDevice()
            ) {
                val pairedDevices = listOf(device, matchedDevice)
                // A device joins at most one pair. Later matches that involve an already paired
                // device are dropped.
                if (!matchedDevices.contains(device) && !matchedDevices.contains(matchedDevice)) {
                    matchCallback.invoke(pairedDevices)
                    matchedDevices.addAll(pairedDevices)
                }
            }
        }
        devices.removeAll(matchedDevices)
        return devices
    }

    private fun addGroupItem(
        output: MutableList<BaseProductUIBean<*>>,
        devices: List<CalvoLinDevice>,
        bleConnectingDevices: List<BaseDevice<*, *, *, *,*, *>>?
    ) {
        // Adds nothing when no primary is selected. The item counts as connecting if any member is
        // connecting.
        devices.selectPrimaryDevice()?.run {
            output.add(
                CalvoLinStereoUIBean(this,
                    devices.any { bleConnectingDevices?.contains(it) == true })
            )
        }
    }

    /**
     * Maps a List of PortableDevice(Full Queried Device) to its List Item Representation.
     * @param devices List of [V2DeviceProxy] param to be mapped to ListItems.
     * @param output MutableList of ListItems to be relayed the mapping.
     * @param bleConnectingDevices List of [BaseDevice] representing devices that are attempting to connect over BLE
     */
    fun mapPortableDevices(
        devices: List<V2DeviceProxy>,
        output: MutableList<BaseProductUIBean<*>>,
        bleConnectingDevices: List<BaseDevice<*, *, *, *,*, *>>?
    ) {
        // Uses the same two-character group key as the CalvoLin mapping.
        val deviceMap = devices.groupBy { it.groupId?.take(2) }
        for ((groupID, groupDevices) in deviceMap) {
            DebugLog.debug(
                TAG, "mapPortableDevice() >>> groupID[$groupID]\n${
                    Tools.listToString(groupDevices)
                }"
            )
            val first = groupDevices.findFirstAvailableDevice()
            // The && short-circuits, so fillPortableSecondaryInfo, which writes secondary info,
            // runs only for a confirmed stereo pair.
            val secondary = first?.run {
                isPortableStereoPair(
                    this,
                    groupID,
                    groupDevices
                ) && this.fillPortableSecondaryInfo()
            } ?: false
            if (secondary && first != null) {
                output.add(PortableStereoUIBean(first))
            } else { //If they are 1*1
                for (device in groupDevices) {
                    // Counts uuid matches across all devices, not just this group.
                    val size = devices.filter {
                        it.uuid == device.uuid
                    }.size
                    //2.0 可能存在同个uuid,1个有btDevice,1个没有btDevice挂在BleDevice
                    val secondaryDevice = size == 1 || device.hasBtDevice()
                    if (!secondaryDevice) {
                        continue
                    }
                    if (device.hasBtDevice().not()) {
                        val groupIdentifier = device.offlineDevice?.getGroupIdentifier()
                        // "00" is treated like an empty identifier. The device is hidden only when
                        // a BT device in its group plays on a real channel.
                        if (!groupIdentifier.isNullOrEmpty() && device.offlineDevice?.getGroupIdentifier() != "00") {
                            val isWirelessConnectedLeft =
                                devices.filter { it.hasBtDevice() }.any {
                                    it.groupId == device.offlineDevice?.getGroupIdentifier() && it.audioChannel != AudioChannel.NONE_CHANNEL
                                }

                            if (isWirelessConnectedLeft) { //It is the secondary side offline
                                DebugLog.debug(
                                    TAG,
                                    "mapPortableDevice() >>> skip device[${device.uuid}] should not show secondary BT device as offline when it is in stereo"
                                )
                                continue
                            }
                        }
                    }
                    //如果设备支持通过Radio连接，那么在Radio内实现立体声分组，故这里的Stereo 单端可以不用呈现给用户。
                    val isStereoSide = when (device.audioChannel) {
                        AudioChannel.STEREO_LEFT,
                        AudioChannel.STEREO_RIGHT -> true

                        else -> false
                    }
                    // All four conditions must hold, so a stereo side whose BT is busy is still
                    // listed.
                    if (ProductConfigHelper.supportsRadio(device.deviceId) && isStereoSide && Tools.isNonZeroGroupId(device.groupId) && device.isBtBusy().not()
                    ) {
                        DebugLog.debug(
                            TAG,
                            "mapPortableDevice() >>> skip device[${device.uuid}] due to Radio stereo grouping"
                        )
                        continue
                    }
                    output.add(GeneralProductUIBean(device, bleConnectingDevices?.contains(device) == true))
                }
            }
        }
    }


    /**
     * Maps a List of CalvoLinV5Device to its List Item Representation.
     * @param devices List of [CalvoLinV5Device] param to be mapped to ListItems.
     * @param output MutableList of ListItems to be relayed the mapping.
     * @param bleConnectingDevices List of [BaseDevice] representing devices that are attempting to connect over BLE
     */
    fun mapV5Devices(
        devices: List<CalvoLinV5Device>,
        output: MutableList<BaseProductUIBean<*>>,
        bleConnectingDevices: List<BaseDevice<*, *, *, *,*, *>>?
    ) {
        // One item per V5 device, with no grouping.
        for (v5Device in devices) {
            output.add(
                V5DeviceGeneralUIBean(
                    v5Device,
                    isBleConnecting = bleConnectingDevices?.contains(v5Device) ?: false
                )
            )
        }
    }

    /**
     * @param groupDevices List of device to be tested to determine whether they are a Stereo grouping.
     * @return Boolean if are a Stereo grouping.
     */
    fun isStereoGroup(groupDevices: List<CalvoLinDevice>): Boolean {
        // An empty or single-device list is never stereo. Every member needs a BT device that is
        // wirelessly connected and not master.
        var isStereoGroup = groupDevices.size >= 2
        if (isStereoGroup && groupDevices.isNotEmpty()) {
            for (device in groupDevices) {
                // already stereo group
                if (!device.hasBtDevice() || !Tools.isWirelessConnectedNotMaster(device)) {
                    isStereoGroup = false
                    break
                }
            }
        }
        return isStereoGroup
    }

    /**
     * @param groupDevices List of device to be tested to determine whether they are a Pair grouping(Connect and Play).
     * @return Boolean if are a Pair grouping.
     */
    fun isPairGroup(groupDevices: List<CalvoLinDevice>): Boolean {
        // Same rule as isStereoGroup, but every member must be wirelessly playing.
        var isAudioGroup = groupDevices.size >= 2
        if (isAudioGroup && groupDevices.isNotEmpty()) {
            for (device in groupDevices) {
                // already CNP
                if (!device.hasBtDevice() || !Tools.isWirelessPlaying(device)) {
                    isAudioGroup = false
                    break
                }
            }
        }
        return isAudioGroup
    }

    /**
     * @param groupDevices List of device to be tested to determine whether they are a Portable Pair grouping(Connect and Play).
     * @return Boolean if are a Portable Pair grouping.
     */
    private fun isPortableStereoPair(
        device: V2DeviceProxy?,
        groupID: String?,
        groupDevices: List<V2DeviceProxy>
    ): Boolean {
        // A group id rejected by isNonZeroGroupId can never form a pair.
        if (!Tools.isNonZeroGroupId(groupID)) return false
        val isGroupBtNotBusy = device != null && !device.isBtBusy()

        // An over-charged device is still checked when its BT is busy. Members must match groupID
        // exactly, not just by the two-character key.
        if (isGroupBtNotBusy || device?.isOverCharged == true) {
            return groupDevices.all { groupDevice ->
                groupDevice.hasBtDevice()
                    && (groupDevice.audioChannel != AudioChannel.NONE_CHANNEL || ProductConfigHelper.isSkipStereoChannelSelection(groupDevice.deviceId))
                    && groupDevice.roleOrNormal == GeneralRole.NORMAL
                    && (groupDevice.groupId == groupID)
            }
        }
        return false
    }

    private fun V2DeviceProxy.fillPortableSecondaryInfo(): Boolean {
        // The partner has a matching primary or secondary pid, the same groupId and a different BT
        // uuid. A null deviceId compares as "".
        val result = DeviceStore.getV2Devices()
            .find { portableDevice: V2DeviceProxy ->
                Tools.isSamePrimaryOrSecondaryPid(deviceId ?: "", portableDevice.deviceId ?: "") && portableDevice.groupId == groupId && portableDevice.btDevice?.uuid != btDevice?.uuid
            }
        if (result != null) {
            var secondaryInfo = this.secondaryInfoOrOffline
            // Creates the info on btDevice when it is missing. Without a btDevice nothing is
            // filled.
            if (secondaryInfo == null) {
                val btDevice = this.btDevice
                if (btDevice != null) {
                    secondaryInfo = PortableSecondaryInfo().also {
                        btDevice.secondaryInfo = it
                    }
                }
            }
            secondaryInfo?.apply {
                pid = result.deviceId
                colorID = result.getColorId()
                deviceName = result.getDeviceName()
                roleValue = result.roleOrNormal.value
                batteryLv = result.batteryLevel
                deviceName = result.getDeviceName()
            }
        }
        // Reports whether secondary info exists afterwards, so info set earlier counts even when
        // no partner is found.
        return this.secondaryInfoOrOffline != null
    }

    fun PortableV5Device.fillV5SecondaryInfo(): Boolean {
        // The partner shares deviceAddress2 but has a different BT uuid.
        val result =
            DeviceStore.getAllDevices2().filterIsInstance<PortableV5Device>().find { portableV5Device ->
                portableV5Device.deviceAddress2 == deviceAddress2
                    && portableV5Device.btDevice?.uuid != this.btDevice?.uuid
            }
        if (result != null) {
            var secondaryInfo = this.secondaryInfo
            // Same creation rule as the portable version, using V5SecondaryInfo.
            if (secondaryInfo == null) {
                val btDevice = this.btDevice
                if (btDevice != null) {
                    secondaryInfo = V5SecondaryInfo().also {
                        btDevice.secondaryInfo = it
                    }
                }
            }
            secondaryInfo?.apply {
                pid = result.deviceId
                colorID = result.getColorId()
                deviceName = result.getDeviceName()
                roleValue = result.generalRole.value
                batteryLv = result.batteryLevel
                isAcWithoutBattery = result.isOverCharged
                // Stored as 1 when charging, else 0.
                charging = if (result.isCharging) 1 else 0
                deviceName = result.getDeviceName()
            }
        }
        return this.secondaryInfo != null
    }

}
