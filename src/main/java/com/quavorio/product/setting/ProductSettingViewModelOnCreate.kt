/*
 * When the view model is created, asks the given combined device to request its device info.
 */
package com.quavorio.product.setting

import com.quavorio.discover.bean.CombinedDevice

internal fun ProductSettingViewModel.onCreate(combinedDevice: CombinedDevice) {
    combinedDevice.requestDeviceInfo()
}
