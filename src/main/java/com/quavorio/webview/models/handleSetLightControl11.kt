package com.quavorio.webview.models

import app.light.RgbColor
import com.quavorio.connect.syncSetLightColorForPB310WithTimeout
import com.quavorio.discover.bean.CalvoLinDevice

suspend fun handleSetLightControl11(
    selectedDevice: CalvoLinDevice,
    viewModel: AbsPBProtocolHybridViewModel,
    color: RgbColor,
    protocol: Int
) {
    val result1 = syncSetLightColorForPB310WithTimeout(
        selectedDevice = selectedDevice,
        TAG = viewModel.tag,
        kind = protocol,
        rgbColor = color
    )

    // Light info reloads only when the color write succeeded, so a failed or timed-out write
    // leaves it untouched.
    if (result1) {
        selectedDevice.loadLightInfo(protocol)
    }
}
