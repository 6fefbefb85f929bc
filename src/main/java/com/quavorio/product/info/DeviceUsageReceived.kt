/*
 * Applies received usage data for V2DeviceProxy devices and caches their alexaCblInfo as the
 * cblEnabled flag.
 */
package com.quavorio.product.info

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.oobe.wifi.LocalCacheAdapter

internal suspend fun ProductInfoViewModel.onDeviceUsageReceived() {
    // A null device or a device of any other type is ignored.
    deviceLiveData.value?.let { device ->
        if (device is V2DeviceProxy) {
            applyDeviceUsage(device)
            LocalCacheAdapter.saveDeviceInfo(device, cblEnabled = device.alexaCblInfo)
        }
    }
}
