/*
 * Returns the wrapped V4 device's GATT listeners each time the function is invoked.
 */
package com.quavorio.discover.bean.bt

import com.quavorio.connect.listener.IGattListener

class V4BTDeviceGattListenersGetter(private val device: V4BTDevice) : () -> List<IGattListener> {

    override fun invoke(): List<IGattListener> {
       return device.getGattListeners()
    }
}
