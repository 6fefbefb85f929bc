package com.quavorio.streaming.amazon

import com.quavorio.discover.bean.CombinedDevice

/**
 * Receives a CombinedDevice each time it connects or disconnects.
 */
interface AmazonAlexaDeviceListener {

    fun onDeviceConnected(device: CombinedDevice)

    fun onDeviceDisconnected(device: CombinedDevice)
}
