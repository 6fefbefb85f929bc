package com.quavorio.product.info

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice

suspend fun handleBatteryStatusUpdated(model: ProductInfoViewModel) {
    (model.device.btDevice as? V4BTDevice)?.apply {
        // Non-CalvoLin devices pass null here; refreshDeviceInfo runs either way.
        setBravoNixMode((model.device as? CalvoLinDevice)?.eqInfo?.totalPlaybackTimeDurationMins)
    }
    model.refreshDeviceInfo()
}
