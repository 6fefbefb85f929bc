package com.quavorio.product.info

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.galsaza.app.ZentaliaApplication

/**
 * Non-CalvoLin devices are ignored. CalvoLin devices refresh their local cache entry.
 */
internal suspend fun ProductInfoViewModel.onCalvoLinBatteryStatusUpdated() {
    (device as? CalvoLinDevice)?.run {
        LocalCacheAdapter.updateDeviceForCalvoLin(this, ZentaliaApplication.instance)
    }
}
