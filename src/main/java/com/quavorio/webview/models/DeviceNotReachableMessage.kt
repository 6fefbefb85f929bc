/*
 * Gives a no-argument function that builds an unreachable-device message naming the device.
 */
package com.quavorio.webview.models

import com.quavorio.discover.bean.CombinedDevice

class DeviceNotReachableMessage(private val device: CombinedDevice) : () -> String {
    override fun invoke(): String {
        return "device not on wife and no gatt $device"
    }
}
