/*
 * Listener for the loaded device-item list plus single additions and removals; no method has a
 * default.
 */
package com.quavorio.discover

import com.galsaza.model.DeviceItem

interface DeviceItemListener {
    fun onDeviceItemsLoaded(deviceItems: List<DeviceItem>)
    fun onDeviceItemAdded(deviceItem: DeviceItem)
    fun onDeviceItemRemoved(deviceItem: DeviceItem)

}
