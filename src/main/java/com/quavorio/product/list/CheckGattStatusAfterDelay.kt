/*
 * Waits 1.5 seconds, then removes a camera device from DeviceStore if it shows no online, bonded
 * or busy Bluetooth state, so brief link changes can settle first.
 */
package com.quavorio.product.list

import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

suspend fun checkGattStatusAfterDelay(device: CamV5DeviceInfo) {
    delay(1500L.milliseconds)
    DebugLog2.debug("MyProductsViewModel") {
        "onGattStatusChanged() >>> device[${device.uuid}] isBTConnected[${device.isBtOnline()}] isGattConnected[${device.isBtBonded()}] isBrEdrConnected[${device.isBtBusy()}]"
    }
    // All three checks must be false; any one still true keeps the device.
    if (!device.isBtOnline() && !device.isBtBonded() && !device.isBtBusy()) {
        DeviceStore.removeAndNotify(device)
    }
}
