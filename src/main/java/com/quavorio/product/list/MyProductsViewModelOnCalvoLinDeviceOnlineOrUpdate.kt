/*
 * Forwards a CalvoLin online or update event unchanged to handleDeviceFound.
 */
package com.quavorio.product.list

import com.quavorio.discover.bean.CalvoLinDevice

/**
 * on [CalvoLinDevice] online/update
 */
internal suspend fun MyProductsViewModel.onCalvoLinDeviceOnlineOrUpdate(device: CalvoLinDevice) {
    handleDeviceFound(device)
}
