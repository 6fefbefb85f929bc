/*
 * Moves the view model onto a fresh device object when discovery reports the selected device
 * again. The old listener is detached from the old instance and the model's device is replaced. A
 * new MajorDeviceListener is then stored under the uuid in pendingRequests and attached to the new
 * object.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.LuxuryV5DeviceInfo

internal class DeviceDiscoveryListener(private val model: LuxuryV5HybridViewModel) :
    DiscoverListener {
    override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
        super.onDeviceAdded(device)
        // 同一设备（uuid 相同、btAddress 不同）出现新的 device 实例时，将 listener 重新注册到新实例上
        val currentDevice = model.getSelectedDevice()
        if (device is LuxuryV5DeviceInfo && currentDevice.uuid == device.uuid && currentDevice.btAddress != device.btAddress) {
            // If both uuids are null, the equality check above still passes, so this return stops
            // the swap before any listener or device state changes.
            val uuid = currentDevice.uuid ?: return
            val entry = model.pendingRequests.remove(uuid)
            if (entry != null) {
                currentDevice.removeListener(entry.listener)
            }
            model.device = device
            val newListener = model.MajorDeviceListener(device)
            model.pendingRequests[uuid] = LuxuryV5HybridViewModel.ListenerEntry(device, newListener)
            device.addListener(newListener)
        }
    }
}
