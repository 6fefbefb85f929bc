/*
 * Queries the selected device for its broadcast info in the calling coroutine and logs the
 * response. It then switches to the main dispatcher to pass the converted info to
 * notifyBravonixAvailability.
 */
package com.quavorio.webview.models

import com.quavorio.connect.getDeviceBravonixBroadcastInfo
import com.quavorio.log.DebugLog2
import app.thread.AppDispatchers
import kotlinx.coroutines.withContext

internal suspend fun OneBravonixAssistantHybridViewModel.notifyDeviceBravonixBroadcastInfo(listener: OneDeviceListener) {
    val device = selectedDevice
    val responseGet = device?.let { getDeviceBravonixBroadcastInfo(it, "OneBravonixAssistantHybridViewModel") }

    DebugLog2.debug("OneBravonixAssistantHybridViewModel") { "notifyDeviceBravonixBroadcastInfo() >>> responseGet: $responseGet " }

    // This returns early when no device is selected or the query gives null; a null info or a null
    // conversion also ends without notifying.
    if (responseGet == null) return
    responseGet.info?.toBravonixInfo()?.let { info ->
        withContext(AppDispatchers.mainDispatcher) {
            notifyBravonixAvailability(info, listener, responseGet)
        }
    }
}
