package com.quavorio.product.list

import com.quavorio.discover.bean.CombinedDevice

/**
 * Returns a lambda that forwards the device to refreshProductBeansForDevice.
 */
internal fun MyProductsFragment.shortcutCoordinator2():(CombinedDevice)->Unit = { device->
    refreshProductBeansForDevice(device)
}
