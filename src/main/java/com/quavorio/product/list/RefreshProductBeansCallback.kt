package com.quavorio.product.list

import com.quavorio.discover.bean.CombinedDevice

/**
 * Returns a lambda that forwards the device to refreshProductBeansForDevice.
 */
internal fun MyProductsFragment.refreshProductBeansCallback():(CombinedDevice)->Unit = { device->
    refreshProductBeansForDevice(device)
}
