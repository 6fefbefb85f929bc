/*
 * Completes the deferred awaited by secondaryLlsTask with the first device-info payload that is a
 * V5LLSConnectionStatus. It then unregisters from its device, and it ignores callbacks that carry
 * no such payload.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import kotlinx.coroutines.CompletableDeferred

class SecondaryLlsDevListener(
    private val device: BaseDevice<*, *, *, *, *, *>,
    private val completer: CompletableDeferred<V5LLSConnectionStatus>,
) : V5Listener {
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // If several entries hold an LLS status, the map's iteration order decides which one is
        // used; the rest are dropped.
        val llsPayload = devInfoMap.entries.firstOrNull { entry ->
            entry.value is V5LLSConnectionStatus
        }?.value

        (llsPayload as? V5LLSConnectionStatus)?.let {
            device.removeListener(this)
            completer.complete(it)
        }
    }
}
