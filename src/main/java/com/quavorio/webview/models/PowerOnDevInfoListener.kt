/*
 * Waits for a device's power status: each device-info batch is scanned for a V5PowerStatus
 * payload, and the first one found detaches this listener from the session and completes the
 * deferred with it.
 */
package com.quavorio.webview.models

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5PowerStatus
import kotlinx.coroutines.CompletableDeferred

class PowerOnDevInfoListener(
    private val device: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5PowerStatus>
) : V5Listener {
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // A batch with no power status leaves the listener attached and the deferred pending.
        devInfoMap.entries
            .firstOrNull { it.value is V5PowerStatus }
            ?.value
            ?.let { it as V5PowerStatus }
            ?.let {
                // Detaching before completing stops later batches from being scanned.
                device.removeListener(this)
                completer.complete(it)
            }
    }
}
