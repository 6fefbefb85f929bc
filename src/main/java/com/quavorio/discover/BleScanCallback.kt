/*
 * Batch callbacks for scanned Bluetooth devices being added, updated, removed or connected;
 * implementers must override all four.
 */
package com.quavorio.discover

import com.quavorio.discover.bean.bt.BaseBTDevice

interface BleScanCallback {
    fun onDevicesAdded(bleDevices: List<BaseBTDevice<*, *>>)

    fun onDevicesUpdated(bleDevices: List<BaseBTDevice<*, *>>)

    fun onDevicesRemoved(bleDevices: List<BaseBTDevice<*, *>>)

    fun onDevicesConnected(bleDevices: List<BaseBTDevice<*, *>>)
}
