package com.quavorio.product.list

import com.quavorio.discover.bean.BaseDevice

/**
 * Returns a lambda that forwards every argument unchanged to openDeviceControl.
 */
internal fun MyProductsFragment.openDeviceControlCallback():(BaseDevice<*, *, *, *, *, *>, Boolean,String)->Unit = { device, b,s->
    openDeviceControl(device,b,s)
}
