package com.quavorio.discover.bean.bt

/**
 * Returns the V4 device's GATT listeners, typed as Any.
 */
class V4BTDeviceBrEdrListenersGetter(private val device: V4BTDevice) :
    () -> Any {

    override fun invoke(): Any {

        return device.getGattListeners()
    }
}
