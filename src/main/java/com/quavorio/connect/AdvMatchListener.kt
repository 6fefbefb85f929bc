package com.quavorio.connect

import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.CancellableContinuation

/**
 * Listener on adv notification from device.
 * @property expectedUuid UUID of device.
 * @property matcher A function that checks whether the device  fulfills required condition or not.
 * @property tag Log tag used when the device matches.
 * @property continuation Continuation to resume when the adv matches or on error.
 */
internal class AdvMatchListener(private val expectedUuid: String?,
                               private val matcher: (CalvoLinDevice) -> Boolean,
                               private val tag: String,
                               private val continuation: CancellableContinuation<Boolean>
) : DiscoverListener {
    /**
     * A scan error ends the wait with false. The observer is removed first, so this listener gets
     * no more device updates once the failure has been reported.
     */
    override fun onError(errorCode: Int) {
        DeviceScanManager.removeObserver(this)
        Tools.safeResume(continuation, false)
    }

    override fun onDevicesFound(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        super.onDevicesFound(devices)
    }

    override fun onConnectedDevices(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        super.onConnectedDevices(devices)
    }

    override fun onDisconnectedDevices(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        super.onDisconnectedDevices(devices)
    }

    /**
     * Only a CalvoLinDevice whose uuid equals expectedUuid is checked. Other devices, and updates
     * of the expected device that fail the matcher, are ignored and the wait continues. Every
     * update of the expected device is logged before the matcher runs.
     */
    override fun onDeviceOnlineOrUpdate(device: BaseDevice<*, *, *, *, *, *>) {
        if (device is CalvoLinDevice && device.uuid == expectedUuid) {
            DebugLog2.debug("CalvoLinExts", AdvMatchDeviceLogMessage(device))
            if (matcher(device)) {
                DebugLog2.info(tag, AdvMatchWaitLogMessage(device))
                // The listener is unregistered before resuming, so the matcher is not run again
                // for this wait after the first match.
                DeviceScanManager.removeObserver(this)
                Tools.safeResume(continuation, true)
            }
        }
    }

    override fun onDeviceRemoved(device: BaseDevice<*, *, *, *, *, *>) {
        super.onDeviceRemoved(device)
    }

    override fun onDeviceUpdated(device: BaseDevice<*, *, *, *, *, *>) {
        super.onDeviceUpdated(device)
    }

    override fun onConnectedDevicesChanged(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        super.onConnectedDevicesChanged(devices)
    }

    override fun onDisconnectedDevicesChanged(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        super<DiscoverListener>.onDisconnectedDevicesChanged(devices)
    }
}
