/*
 * Single-method contract that combines two Bluetooth device records and returns the resulting
 * device.
 */
package com.quavorio.discover

import com.quavorio.discover.bean.bt.BaseBTDevice

interface BtDeviceMerger {
    fun merge(from: BaseBTDevice<*, *>, to: BaseBTDevice<*, *>): BaseBTDevice<*, *>
}
