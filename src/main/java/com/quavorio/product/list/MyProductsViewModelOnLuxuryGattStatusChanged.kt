/*
 * After a fixed 1.5 second wait, re-reads a luxury device's Bluetooth state, logs it, and removes
 * the device from DeviceStore with notification only when it is neither online, bonded nor busy.
 */
package com.quavorio.product.list

import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/**
 * on [LuxuryV5DeviceInfo] bt/gatt changed
 */
internal suspend fun onLuxuryGattStatusChanged(device: LuxuryV5DeviceInfo) {
    // delay by 1.5s
    delay(1500.milliseconds)

    DebugLog2.debug(tag = "MyProductsViewModel") {
        "onGattStatusChanged() >>> device[${device.uuid}] isBTConnected[${device.isBtOnline()}] isGattConnected[${device.isBtBonded()}] isBrEdrConnected[${device.isBtBusy()}]"
    }

    if (!device.isBtOnline() && !device.isBtBonded() && !device.isBtBusy()) {
        DeviceStore.removeAndNotify(device = device)
    }
}
