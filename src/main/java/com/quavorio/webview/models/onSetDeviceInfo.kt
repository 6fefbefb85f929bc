/*
 * Runs the bridge for the selected device, first re-setting its kind when its id is empty; without
 * a device, nothing runs.
 */
package com.quavorio.webview.models

import com.quavorio.discover.util.Tools
import com.quavorio.deviceKind

internal suspend inline fun onSetDeviceInfo(model: AbsPBProtocolHybridViewModel) {
    val device = model.selectedDevice ?: return

    if (Tools.isEmptyId(device.deviceId)) {
        device.setDeviceKind(device.deviceKind)
    }

    model.runLhBridge()
}
