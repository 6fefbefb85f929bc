/*
 * Forwards the Bravonix status command for the given device to DeviceControlCallbacks.
 */
package com.quavorio.webview.models

import com.quavorio.discover.bean.CombinedDevice
import device.control.DeviceControlCallbacks

suspend fun handleSetBravonixStatus(oneDevice: CombinedDevice) {
    DeviceControlCallbacks.setBravonixStatus(oneDevice)
}
