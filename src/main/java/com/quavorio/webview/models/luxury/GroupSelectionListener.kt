/*
 * Acts as a one-shot listener: every device info map is scanned for a group selection payload, and
 * the first one found detaches the listener from the session and completes the deferred, so a
 * coroutine can await that response.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantGroupSelection
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import kotlinx.coroutines.CompletableDeferred

/**
 * Waits for the first group selection response, then detaches itself from the device
 * and completes the deferred with that response.
 */
class GroupSelectionListener(
    private val deviceSession: V5DeviceSession<*>,
    private val selectionDeferred: CompletableDeferred<V5BravonixAssistantGroupSelection>
) : V5Listener {
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super<V5Listener>.onDevInfo(devInfoMap, isNotify)
        // Only the first matching entry is used. Maps without a selection leave the listener
        // attached and the deferred pending.
        val selection = devInfoMap.entries.firstOrNull { it.value is V5BravonixAssistantGroupSelection }?.value
        (selection as? V5BravonixAssistantGroupSelection)?.let {
            // Removing the listener before completing stops later maps from reaching it. A second
            // `complete` on the deferred would return false and be ignored.
            deviceSession.removeListener(this)
            selectionDeferred.complete(it)
        }
    }

}
