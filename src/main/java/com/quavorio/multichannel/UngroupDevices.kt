/*
 * Sends an ungroup command for a stereo pair to the device, waits a fixed time, then clears the
 * locally cached group state and party mode before reporting success.
 */
package com.quavorio.multichannel

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.GroupAction
import com.quavorio.discover.info.GroupType
import com.quavorio.getDeviceKind
import kotlinx.coroutines.delay

/**
 * A missing group id, firmware version or secondary MAC address is sent as an empty string or
 * empty byte array.
 */
suspend fun UngroupViewModel.ungroupDevices() {
    (device as V2DeviceProxy).sendGroupAction(
        device.getDeviceKind(),
        GroupAction.UNGROUP,
        GroupType.STEREO,
        GeneralRole.PRIMARY,
        AudioChannel.STEREO_LEFT,
        device.groupId ?: "",
        device.getFirmwareVersion() ?: "",
        device.secondaryInfoOrOffline?.macAddress?.toByteArray() ?: ByteArray(0)
    )
    // Waits three seconds before resetting local state, without reading any reply from the device.
    delay(3000L)
    // Reset the cached group state on both the connected and the offline device
    (device.btDevice)?.groupIdentifier = "00"
    device.btDevice?.secondaryInfo = null
    device.offlineDevice?.groupIdentifier = "00"
    device.offlineDevice?.secondaryInfo = null
    device.btDevice?.partyMode = false
    // Reported after the cached state has been cleared, whatever the device did with the command.
    ungroupSuc()
}
