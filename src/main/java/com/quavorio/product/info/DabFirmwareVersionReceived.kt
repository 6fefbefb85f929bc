/*
 * Publishes a received DAB firmware version to the view model and caches it locally only for
 * V2DeviceProxy devices.
 */
package com.quavorio.product.info

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.oobe.wifi.LocalCacheAdapter

internal suspend fun ProductInfoViewModel.onDabFirmwareVersionReceived(version: String) {
    dabFirmwareVersion.value = version
    (device as? V2DeviceProxy)?.run {
        LocalCacheAdapter.saveDeviceInfo(this, dabVersion = version)
    }
}
