/*
 * Reads a device's firmware string via a timed device-info query; a null device or missing info
 * yields null.
 */
package com.quavorio.oobe.wifi

import com.quavorio.command.one.bean.DeviceInfo
import com.quavorio.connect.syncGetDeviceInfoWithTimeout
import com.quavorio.discover.bean.CombinedDevice

internal suspend fun currentVersion(targetDevice: CombinedDevice?): String? {
    val info = targetDevice?.syncGetDeviceInfoWithTimeout("WiFiOOBEViewModel") as DeviceInfo?
    return info?.firmware
}
