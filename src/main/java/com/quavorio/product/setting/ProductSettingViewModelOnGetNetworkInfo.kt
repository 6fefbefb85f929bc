package com.quavorio.product.setting

import com.quavorio.discover.bean.CombinedDevice

internal fun ProductSettingViewModel.onGetNetworkInfo() {
    // Empty string when device isn't a CombinedDevice or has no IP.
    deviceName.setValue((device as? CombinedDevice)?.deviceIp ?: "")
    deviceNumber.setValue(device.wiFiDevice?.rssi)
}
