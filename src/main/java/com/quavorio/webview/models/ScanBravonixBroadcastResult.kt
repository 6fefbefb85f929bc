/*
 * Suspending view-model extension that passes the device and scan request to
 * scanBravonixBroadcast, along with a fixed string matching the view model's name.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.ScanBravonixBroadcastRequest
import com.quavorio.connect.scanBravonixBroadcast
import com.quavorio.discover.bean.CombinedDevice

internal suspend fun OneBravonixAssistantHybridViewModel.scanBravonixBroadcastResult(
    device: CombinedDevice,
    request: ScanBravonixBroadcastRequest,
) {
    scanBravonixBroadcast(device, "OneBravonixAssistantHybridViewModel", request)
}
