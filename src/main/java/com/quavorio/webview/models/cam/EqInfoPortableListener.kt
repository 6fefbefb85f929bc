/*
 * Turns dev-info callbacks into a one-shot result: the first V5EqInfoPortableWrap a report carries
 * detaches this listener from its session and completes the deferred that awaitEqInfoPortable
 * suspends on, while other reports are ignored.
 */
package com.quavorio.webview.models.cam

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoPortableWrap
import kotlinx.coroutines.CompletableDeferred

// Completes the deferred with the first portable EQ info the device reports
class EqInfoPortableListener(private val device: V5DeviceSession<*>,
                             private val continuation: CompletableDeferred<V5EqInfoPortableWrap>) : V5Listener {
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        val value = devInfoMap.values.firstOrNull { it is V5EqInfoPortableWrap } as V5EqInfoPortableWrap?
        if (value != null) {
            device.removeListener(this)
            // complete returns false on a deferred that is already completed, so the first value
            // stays the result.
            continuation.complete(value)
        }
    }
}
