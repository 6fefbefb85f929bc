/*
 * Forwards name, maxByteLength and logTag to awaitSetDeviceName for this device and returns its
 * possibly null DeviceNameRspUnion.
 */
package com.quavorio.connect

import com.quavorio.command.one.bean.DeviceNameRspUnion
import com.quavorio.discover.bean.CombinedDevice

suspend fun CombinedDevice.syncSetRemoteDeviceNameWithTimeout(
    name: String,
    maxByteLength: Int,
    logTag: String
): DeviceNameRspUnion? {
    return awaitSetDeviceName(this, name, maxByteLength, logTag)
}
