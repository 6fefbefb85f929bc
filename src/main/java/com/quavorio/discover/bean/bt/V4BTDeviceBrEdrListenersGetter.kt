package com.quavorio.discover.bean.bt

import com.quavorio.connect.listener.IGattListener

/**
 * Returns the V4 device's GATT listeners, as a list.
 */
class V4BTDeviceBrEdrListenersGetter(private val device: V4BTDevice) :
    () -> List<IGattListener> {

    override fun invoke(): List<IGattListener> {

        return device.getGattListeners()
    }
}
