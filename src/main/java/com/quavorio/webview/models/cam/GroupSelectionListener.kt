/*
 * Bridges the device's listener callbacks to a coroutine deferred that completes once a group
 * selection arrives.
 */
package com.quavorio.webview.models.cam

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantGroupSelection
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import kotlinx.coroutines.CompletableDeferred

class GroupSelectionListener(
    private val device: V5DeviceSession<*>,
    private val continuation: CompletableDeferred<V5BravonixAssistantGroupSelection>
) : V5Listener {

    /**
     * Each device-info callback scans the whole map's values, not just one key, for the first
     * group-selection payload; maps without one are ignored and the listener stays registered.
     */
    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean
    ) {
        super.onDevInfo(devInfoMap, isNotify)
        val selection =
            devInfoMap.values.firstOrNull { it is V5BravonixAssistantGroupSelection } as?
                V5BravonixAssistantGroupSelection
        if (selection != null) {
            // Unregistering before completing means later selections cannot reach this listener.
            device.unregisterListener(this)
            continuation.complete(selection)
        }
    }
}
