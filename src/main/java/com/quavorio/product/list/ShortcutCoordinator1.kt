package com.quavorio.product.list

import com.quavorio.discover.bean.BaseDevice

/**
 * Returns a lambda that forwards every argument unchanged to enterDeviceControl.
 */
internal fun MyProductsFragment.shortcutCoordinator1():(BaseDevice<*, *, *, *, *, *>, Boolean,String)->Unit = { device, b,s->
    enterDeviceControl(device,b,s)
}
