package com.quavorio.webview.models

import com.quavorio.connect.syncSetLightControlForPB310WithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.getDeviceKind

suspend fun handleSetLightControl5_2(
    selectedDevice: CalvoLinDevice,
    realToken: Byte,
    enableByte: Byte
) {
    val result = syncSetLightControlForPB310WithTimeout(
        selectedDevice,
        "AbsPBHybridViewModel",
        kind = getDeviceKind(selectedDevice),
        rawValue = byteArrayOf(
            realToken,
            0x01,
            enableByte
        )
    )
    // Light info reloads only after a successful write.
    if (result) {
        selectedDevice.loadLightInfo(getDeviceKind(selectedDevice))
    }
}
