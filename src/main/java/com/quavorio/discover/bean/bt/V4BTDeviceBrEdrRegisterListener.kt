/*
 * When invoked, it registers the given listener as a GATT listener on the wrapped V4 device.
 */
package com.quavorio.discover.bean.bt

import com.quavorio.connect.listener.IGattListener

class V4BTDeviceBrEdrRegisterListener(private val device: V4BTDevice) :
    (IGattListener) -> Unit {
    override fun invoke(listener: IGattListener) {
        device.registerGattListener(listener)
    }
}
