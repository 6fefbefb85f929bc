/*
 * Supplies a log message naming a device, built only when the function is invoked.
 */
package com.quavorio.webview.models

import com.quavorio.discover.bean.CombinedDevice

internal class SoundbarDeviceNotReadyLog(private val device: CombinedDevice) : () -> String {


    override fun invoke(): String {
        // The device's toString runs on each invoke call.
        return "device not on wife and no gatt $device"
    }
}
