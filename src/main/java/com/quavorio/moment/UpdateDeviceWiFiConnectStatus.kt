/*
 * Mirrors the device's Wi-Fi online status into the connected flag.
 */
package com.quavorio.moment

import com.quavorio.discover.bean.BaseDevice

internal fun MomentViewModel.updateDeviceWiFiConnectStatus(newDevice: BaseDevice<*, *, *, *, *, *>) {
    _deviceConnected.value = newDevice.isWiFiOnline()
}
