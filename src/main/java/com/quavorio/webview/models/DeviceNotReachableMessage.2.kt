package com.quavorio.webview.models

import com.quavorio.discover.bean.CombinedDevice

/**
 * Message supplier; the text is built only when invoked, and a null device prints "null".
 */
class DeviceNotReachableMessage(private val device: CombinedDevice?) :
    () -> String {
    override fun invoke(): String = "device not on wife and no gatt $device"
}
