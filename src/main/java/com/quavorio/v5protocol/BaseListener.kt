package com.quavorio.v5protocol

import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload

/**
 * A V5 listener that is also told which device a device-info payload or a command notification
 * came from. Every callback defaults to a no-op, so a listener overrides only what it needs.
 */
interface BaseListener : V5Listener {
    fun onDeviceInfoNotification(dev: CamV5DeviceInfo, payload: IV5Payload) {
    }

    fun onV5CommandNotification(dev: CamV5DeviceInfo, commandId: Int, payload: IV5Payload) {
    }
}
