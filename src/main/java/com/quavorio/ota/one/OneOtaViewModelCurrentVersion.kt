/*
 * Returns the target device's firmware string, or null when no device is set or its info lookup
 * yields null.
 */
package com.quavorio.ota.one

import com.quavorio.connect.syncGetDeviceInfoWithTimeout

internal suspend fun OneOtaViewModel.currentVersion(): String? {
    val device = getTargetDeviceData().value ?: return null
    return device.syncGetDeviceInfoWithTimeout("OneOtaViewModel")?.firmware
}
