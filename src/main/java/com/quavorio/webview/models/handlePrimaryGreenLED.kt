package com.quavorio.webview.models

import com.quavorio.discover.bean.CombinedDevice
import device.control.DeviceControlCallbacks
import kotlinx.coroutines.delay

suspend fun handlePrimaryGreenLED(device: CombinedDevice) {
    // Re-sends the primary green LED command every 3 seconds
    repeat(Int.MAX_VALUE) {
        DeviceControlCallbacks.setPrimaryGreenLed(device)
        // The delay lets cancellation stop the loop, which otherwise never ends in practice.
        delay(3000L)
    }
}
