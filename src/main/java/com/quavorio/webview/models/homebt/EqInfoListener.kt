/*
 * Listens for a device info report holding a V5EqInfoPortableWrap and completes the deferred with
 * it. Non-matching reports leave the listener registered and the deferred pending.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoPortableWrap
import kotlinx.coroutines.CompletableDeferred

class EqInfoListener(private val device: V5DeviceSession<*>, private val completer: CompletableDeferred<V5EqInfoPortableWrap>): V5Listener {
    override fun onDevInfo(devInfoMap :Map<V5DevInfoFeatID, IV5Payload>, isNotify :Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        val payload = devInfoMap.entries.find {
            it.value is V5EqInfoPortableWrap
        }?.value
        // Removal comes before completion, so the first matching report ends the wait and later
        // reports do not reach this listener.
        if (payload is V5EqInfoPortableWrap) {
            device.removeListener(this)
            completer.complete(payload)
        }
    }
}
