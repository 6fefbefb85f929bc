package com.quavorio.webview.models.cam

import com.quavorio.webview.models.selectedDevice
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus

internal fun CamV5HybridViewModel.onLeftDeviceBatteryStatus(battery: V5LeftDeviceBatteryStatus) {
    DebugLog.debug("CamV5HybridViewModel", "onLeftDeviceBatteryStatus: batteryPercent=${battery.batteryPercent}, isCharging=${battery.isCharging}")
    // The event's values are only logged; device info is rebuilt from stateHolder and
    // selectedDevice, with httpInfoBean null.
    notifyDeviceInfo(
        CamDeviceInfoMapper.toDeviceInfo(
            stateHolder = stateHolder,
            deviceConfig = selectedDevice,
            httpInfoBean = null,
        )
    )
    sendSecondaryDevicesInfo()
}
