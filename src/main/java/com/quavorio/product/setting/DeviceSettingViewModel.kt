/*
 * Adds nothing to ProductSettingViewModel; the device and port go straight to the parent
 * constructor.
 */
package com.quavorio.product.setting

import com.quavorio.discover.bean.BaseDevice

class DeviceSettingViewModel(
    private val device4: BaseDevice<*, *, *, *, *, *>,
    private val port4: String?
) : ProductSettingViewModel(device4, port4) {
    companion object {
    }
}
