/*
 * Handles a device info update by refreshing the model's state and logging the bridge step, with
 * an extra logged refresh first in one case.
 */
package com.quavorio.webview.models

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2

internal fun deviceInfoUpdate(device: CalvoLinDevice, model: AbsPBProtocolHybridViewModel) {
    // The extra logged refresh runs only when Tools.isEmptyId reports the device id as empty.
    if (Tools.isEmptyId(device.deviceId)) {
        model.invokeRefresh()
    }
    model.refreshDeviceState()
    model.runLhBridge()
}

/** This refresh step is only logged. */
private fun AbsPBProtocolHybridViewModel.invokeRefresh() =
    DebugLog2.debug("AbsPBHybridViewModel") { "invokeRefresh() >>> ${selectedDevice?.uuid}" }
