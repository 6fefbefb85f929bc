/*
 * Turns dev-info callbacks into a one-shot result: when a report carries a
 * V5LightingEffectInfoList, this listener detaches from its session and hands the list to the
 * deferred that awaitLightingEffectInfoList suspends on.
 */
package com.quavorio.webview.models.cam

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingEffectInfoList
import kotlinx.coroutines.CompletableDeferred

// Completes the deferred with the first lighting effect list the device reports
class LightingEffectInfoListener(private val device: V5DeviceSession<*>,
                                 private val continuation: CompletableDeferred<V5LightingEffectInfoList>) : V5Listener {
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // If several payloads match, the map's iteration order decides which one is taken.
        val list = devInfoMap.values.firstOrNull { it is V5LightingEffectInfoList } as V5LightingEffectInfoList?
        if (list != null) {
            device.removeListener(this)
            continuation.complete(list)
        }
    }
}
