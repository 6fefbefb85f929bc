/*
 * Delivers a device's converted broadcast info to the page and its raw response to the listener,
 * then checks whether the selected device supports V4 broadcasting. When support is missing, it
 * logs the response and posts a toast event followed by an empty event to liveData.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.GetDeviceBravonixBroadcastInfoResponse
import com.quavorio.broadcastFailureReason
import com.quavorio.isBravonixBroadcastAvailableV4Support
import com.quavorio.log.DebugLog2
import com.quavorio.webview.JSBravonixInfo
import com.quavorio.webview.models.HybridUiEvent.EmptyEvent
import com.quavorio.webview.models.HybridUiEvent.ShowToast

internal fun OneBravonixAssistantHybridViewModel.notifyBravonixAvailability(
    info: JSBravonixInfo,
    listener: OneDeviceListener,
    response: GetDeviceBravonixBroadcastInfoResponse
) {
    // The page and listener get the info even when Bravonix is unavailable.
    notifyBravonixInfo(info)
    listener.updateBravonixResponse(response)

    val device = selectedDevice
    // Comparing with `!= true` treats a null selected device the same as a device without V4
    // support.
    if (device?.isBravonixBroadcastAvailableV4Support() != true) {
        DebugLog2.info("OneBravonixAssistantHybridViewModel") {
            "notifyDeviceBravonixBroadcastInfo() >>> Bravonix is not available, finish activity.\n" +
                "info: ${response.info}"
        }
        // The toast text becomes an empty string when there is no device or no failure reason.
        liveData.postValue(ShowToast(device?.broadcastFailureReason.orEmpty(), 0))
        liveData.postValue(EmptyEvent)
    }
}
