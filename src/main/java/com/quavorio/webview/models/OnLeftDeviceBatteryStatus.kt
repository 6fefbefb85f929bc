package com.quavorio.webview.models

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus
import com.quavorio.webview.BeanMap

internal fun PortableV5HybridViewModel.onLeftDeviceBatteryStatus(status: V5LeftDeviceBatteryStatus) {
    DebugLog.debug(
        "PortableV5HybridViewModel",
        "onLeftDeviceBatteryStatus: batteryPercent=${status.batteryPercent}, isCharging=${status.isCharging}"
    )

    // The status values are only logged; device info is rebuilt from the selected device instead.
    notifyDeviceInfo2(with(BeanMap) { getSelectedDevice().toPortableV5DeviceInfo() })
    refreshDevice()
}
