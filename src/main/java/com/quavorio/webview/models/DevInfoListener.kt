package com.quavorio.webview.models

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixMode
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID

import kotlinx.coroutines.CompletableDeferred

/**
 * Hands the first Bravonix mode in a dev-info report to the deferred; reports without one leave it
 * pending.
 */
class DevInfoListener(
    private val session: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5BravonixMode>,
) : V5Listener {

    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean
    ) {
        super.onDevInfo(devInfoMap, isNotify)
        // Completes the deferred with the first Bravonix mode entry reported
        val payload = devInfoMap.entries.firstOrNull { it.value is V5BravonixMode }?.value
        if (payload is V5BravonixMode) {
            session.removeListener(this)
            // Only the first completion counts; later reports return false here and never change
            // the awaited value.
            completer.complete(payload)
        }
    }
}
