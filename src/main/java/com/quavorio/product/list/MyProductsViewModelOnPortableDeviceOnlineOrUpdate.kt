package com.quavorio.product.list

import com.quavorio.connect.connectBrEdr
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.isVisibleOnline
import com.galsaza.app.ZentaliaApplication

/**
 * on [V2DeviceProxy] online/update
 */
internal suspend fun MyProductsViewModel.onPortableDeviceOnlineOrUpdate(device: V2DeviceProxy) {

    // Both conditions must hold; that branch connects BR/EDR once before the update.
    if (device.isVisibleOnline() && device.isBtUnavailable()) {
        // BT 没连接上, 这里主动连一次
        device.connectBrEdr(ZentaliaApplication.instance)

        // 更新设备
        handleDeviceFound(device)
    } else {
        handleDeviceFound(device)
    }
}
