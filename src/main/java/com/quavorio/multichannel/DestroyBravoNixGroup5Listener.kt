/*
 * Turns a device session's info callbacks into a one-shot result: the listener fills a deferred
 * that a waiting coroutine, such as awaitDestroyGroupAction5, can await.
 */
package com.quavorio.multichannel

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5GroupAction
import kotlinx.coroutines.CompletableDeferred

// Completes with the first group action reported by the device, then detaches itself.
internal class DestroyBravoNixGroup5Listener(private val device: V5DeviceSession<*>, private val completer: CompletableDeferred<V5GroupAction>) : V5Listener {
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // Only the first group action in the map is used; a map without one leaves the listener
        // attached and the deferred pending.
        val payload = devInfoMap.values.firstOrNull { it is V5GroupAction } as? V5GroupAction
        if (payload != null) {
            // Detaching before completing keeps later notifications from reaching this listener; a
            // repeated complete on the deferred would be ignored anyway.
            device.removeListener(this@DestroyBravoNixGroup5Listener)
            completer.complete(payload)
        }
    }
}
