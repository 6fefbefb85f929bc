package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus

internal fun CamV5HybridViewModel.onLeftDeviceBatteryStatusLoad(battery: V5LeftDeviceBatteryStatus) {
    DebugLog.debug("CamV5HybridViewModel", "onLeftDeviceBatteryStatus: batteryPercent=${battery.batteryPercent}, isCharging=${battery.isCharging}")
    // The event's values are only logged; device info is rebuilt from stateHolder and
    // selectedDevice.
    notifyDeviceInfo2(stateHolder.toDeviceInfo(getSelectedDevice()))
    sendSecondaryDevicesInfo()
}
