/*
 * Holds one combined device and, when run from a coroutine, calls its
 * checkFeatureSupportAndAuraCast extension.
 */
package com.quavorio.product.list

import com.quavorio.discover.bean.CombinedDevice
import devicefeature.checkFeatureSupportAndAuraCast

class CheckFeatureSupportAndBravoNix(private val device: CombinedDevice) {
    suspend fun run() {
        device.checkFeatureSupportAndAuraCast()
    }
}
