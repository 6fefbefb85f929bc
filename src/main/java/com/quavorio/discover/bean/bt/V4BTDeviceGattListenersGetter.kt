package com.quavorio.discover.bean.bt

/**
 * Same result as the BR/EDR getter: the device's GATT listeners.
 */
class V4BTDeviceGattListenersGetter(private val device: V4BTDevice) : () -> Any {

    override fun invoke(): Any {
       return device.getGattListeners()
    }
}
