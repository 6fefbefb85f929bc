package com.quavorio.webview.models.cam

import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo

/**
 * Device List Listener for CAM V5 devices
 * 
 * When a CamV5DeviceInfo with the same UUID as the selected device but a different
 * Bluetooth address is added, it becomes the selected device and the major device
 * listener is moved over to it.
 * 
 * @param model The CamV5HybridViewModel instance to coordinate device selection
 */
class DeviceListListener(
    private val model: CamV5HybridViewModel
) : DiscoverListener {

    /**
     * Handle new device added - this is where the main logic happens
     */
    override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
        super.onDeviceAdded(device)
        device.let { newDevice ->
            val selectedDevice = model.getSelectedDevice()
            // Check if this is the same type of device (CamV5DeviceInfo) with the same UUID but different Bluetooth address
            if (newDevice is CamV5DeviceInfo) {
                val selectedUuid = selectedDevice.getUuid()
                // Two null UUIDs also compare equal here. The null-safe let below then runs
                // nothing, so no switch happens.
                if (selectedUuid == newDevice.getUuid() && 
                    selectedDevice.getBtDevice()?.macAddress != newDevice.getBtDevice()?.macAddress) {
                    // Only a non-null UUID can key the device map, so the whole switch depends on
                    // it.
                    selectedDevice.getUuid()?.let { uuid ->
                        // Remove old binding and unregister listener
                        val oldBinding = model.deviceBindings.remove(uuid)
                        // No binding may exist for this UUID. In that case there is no old
                        // listener to remove, but the switch still goes ahead.
                        if (oldBinding != null) {
                            // Unregister listener from the old device
                            selectedDevice.removeListener(oldBinding.listener)
                        }
                        // The old binding is dropped and its listener unregistered before
                        // switching, so the old device's listener no longer drives the model.
                        model.device = newDevice

                        // Create and store the listener for the new device
                        val newListener = model.MajorDeviceListener(newDevice)
                        model.deviceBindings[uuid] = CamV5HybridViewModel.DeviceBinding(newDevice, newListener)
                        
                        // Registration comes last, after the binding is stored, so the map entry
                        // and the attached listener refer to the same device.
                        newDevice.addListener(newListener)
                    }
                }
            }
        }
    }
}
