/*
 * Sends a set-broadcast request to the given device in the calling coroutine, tagged with the view
 * model name; any result of the send is discarded.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.SetBravonixBroadcastRequest
import com.quavorio.connect.sendBravonixBroadcastRequest
import com.quavorio.discover.bean.CombinedDevice

internal suspend fun OneBravonixAssistantHybridViewModel.runSetBravonixBroadcaster(
    device: CombinedDevice,
    request: SetBravonixBroadcastRequest
) {
    device.sendBravonixBroadcastRequest("OneBravonixAssistantHybridViewModel", request)
}
