package com.quavorio.streaming.amazon

import com.quavorio.discover.bean.CombinedDevice

/**
 * The setup dialog's close and login actions, each with the dialog's device.
 */
interface AmazonAlexaDeviceListener {

    fun onCloseClick(device: CombinedDevice)

    fun onLoginClick(device: CombinedDevice)
}
