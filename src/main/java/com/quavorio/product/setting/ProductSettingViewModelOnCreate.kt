package com.quavorio.product.setting

import com.quavorio.discover.bean.CombinedDevice
import devicecontrol.refreshDeviceInfo

internal fun ProductSettingViewModel.onCreate(combinedDevice: CombinedDevice) {
    // Asks the combined device to refresh its info on every onCreate call.
    combinedDevice.refreshDeviceInfo()
}
