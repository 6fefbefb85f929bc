/*
 * Fetches the selected device's feature info through a timed synchronous request, and returns null
 * when nothing is selected.
 */
package com.quavorio.webview.models

import com.quavorio.connect.syncGetDeviceFeatureInfoWithTimeout
import com.quavorio.discover.bean.bt.CalvoLinDevFeat
import com.quavorio.getDeviceKind

suspend fun fetchCalvoLinDevFeat(viewModel: AbsPBProtocolHybridViewModel): CalvoLinDevFeat? {
    val device = viewModel.selectedDevice
    if (device == null) {
        return null
    }

    val kind = viewModel.selectedDevice?.let { getDeviceKind(it) } ?: 2
    val result = device.syncGetDeviceFeatureInfoWithTimeout(kind) {
        // Completion check: true once the currently selected device holds feature info.
        viewModel.selectedDevice?.getCalvoLinDevFeat() != null
    }
    return result
}
