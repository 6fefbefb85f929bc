/*
 * Function value that registers each given listener as a GATT listener on the wrapped V4 device.
 */
package com.quavorio.discover.bean.bt

import com.quavorio.connect.listener.IGattListener

class V4BTDeviceGattRegisterListener(private val device: V4BTDevice) :
    (IGattListener) -> Unit {
    override fun invoke(listener: IGattListener) {
        device.registerGattListener(listener)
    }
}
