/*
 * Completes an OTA task's install result when discovery sees the updated device broadcasting the
 * target firmware version.
 */
package com.quavorio.task.partyband

import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog

class DeviceBroadcastListener(
    private val otaTask: PartyBandOtaTask,
    ) : DiscoverListener {
    override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
        super.onDeviceAdded(device)

        // Once the broadcast version of the same device matches the target firmware,
        // stop the install monitor and complete the install result.
        val volDevice = device as? PartyBandDevice
        // Non-PartyBandDevice events and devices with a different uuid are ignored.
        if (volDevice != null && volDevice.uuid == otaTask.device.uuid) {
            // The broadcast deviceAddress is compared with the firmware version; a null firmware
            // passes a null version.
            if (Tools.isMediumEqualsNotOther(volDevice.deviceAddress, otaTask.firmware?.version)) {
                DebugLog.debug(
                    "PartyBandOtaTask",
                    "receive device broadcast version: ${volDevice.deviceAddress}, version verify success!!!"
                )
                // The task keeps the freshly broadcast device instance from here on.
                otaTask.device = volDevice
                otaTask.stopInstallMonitor()
                // If installResult is null, nothing is completed.
                otaTask.installResult?.complete(true)
            } else {
                DebugLog.debug(
                    "PartyBandOtaTask",
                    "receive device broadcast version: ${volDevice.deviceAddress}"
                )
            }
        }
    }
}
