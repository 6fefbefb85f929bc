/*
 * When invoked, it removes the given listener from the wrapped V4 device's GATT listeners.
 */
package com.quavorio.discover.bean.bt

import com.quavorio.connect.listener.IGattListener

class V4BTDeviceBrEdrUnregisterListener(private val device: V4BTDevice) :
    (IGattListener) -> Unit {
    override fun invoke(listener: IGattListener) {
        device.unregisterGattListener(listener)
    }
}
