package com.quavorio.product.list

import com.quavorio.discover.bean.V3BaseDevice

/**
 * Returns a lambda that forwards the device to refreshShortcutSwitcherForDevice.
 */
internal fun MyProductsFragment.shortcutCoordinator2():(V3BaseDevice)->Unit = { device->
    refreshShortcutSwitcherForDevice(device)
}
