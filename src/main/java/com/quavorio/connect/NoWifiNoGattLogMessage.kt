/*
 * Builds a log message naming the device lazily; the string is formed only when invoke runs.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.CombinedDevice

/**
 * 未上WiFi 且无 GATT 时打印。
 */
class NoWifiNoGattLogMessage(
    private val device: CombinedDevice,
) : () -> String {
    override fun invoke(): String {
        return "device not on wife and no gatt $device"
    }

}
