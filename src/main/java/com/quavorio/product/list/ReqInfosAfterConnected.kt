package com.quavorio.product.list

import com.quavorio.connect.syncGetDeviceFeatureInfoWithTimeout
import com.quavorio.deviceKind

class ReqInfosAfterConnected(private val listener: MyProductsViewModel.DelegateCalvoLinDeviceListener) {
    suspend fun run() {
        val device = listener.device
        val deviceKind = device.deviceKind

        // The request counts as answered once calvoLinDevFeat is no longer null.
        device.syncGetDeviceFeatureInfoWithTimeout(
            deviceKind
        ) {
            listener.device.getCalvoLinDevFeat() != null
        }
    }
}
