/*
 * Listener for discovery at the BaseDevice level: found lists, errors, connected and disconnected
 * lists and their changes, and per-device add, remove and update events. Every method has an empty
 * default body, so an implementer overrides only the events it needs, and a method added here
 * leaves existing implementers compiling.
 */
package com.quavorio.discover

import com.quavorio.discover.bean.BaseDevice

interface DiscoverListener {
    fun onDevicesFound(devices: List<BaseDevice<*, *, *, *, *, *>>) {}

    fun onError(errorCode: Int) {}

    fun onConnectedDevices(connectedDevices: List<BaseDevice<*, *, *, *, *, *>>) {}

    fun onDisconnectedDevices(disconnectedDevices: List<BaseDevice<*, *, *, *, *, *>>) {}

    fun onDeviceAdded(device:BaseDevice<*, *, *, *, *, *>){}

    fun onDeviceRemoved(device:BaseDevice<*, *, *, *, *, *>){}

    fun onDeviceUpdated(device:BaseDevice<*, *, *, *, *, *>){}

    /** A device came online or changed: called with onDeviceAdded and with onDeviceUpdated. */
    fun onDeviceOnlineOrUpdate(device: BaseDevice<*, *, *, *, *, *>) {}

    fun onConnectedDevicesChanged(connectedDevices:List<BaseDevice<*, *, *, *, *, *>>){}

    fun onDisconnectedDevicesChanged(disconnectedDevices:List<BaseDevice<*, *, *, *, *, *>>){}
}
