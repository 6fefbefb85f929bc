/*
 * Waits for device-info callbacks to carry a lighting-temperature payload, hands that payload to a
 * waiting coroutine through a one-shot deferred, and then detaches itself from the session.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingTemperature
import kotlinx.coroutines.CompletableDeferred

class BedsideLampDevInfoListener(
    private val deviceSession: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5LightingTemperature>
) : V5Listener {

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // Map keys are ignored here: only the payload's type selects an entry, and if several
        // entries qualify, the first one in iteration order wins.
        val temp = devInfoMap.entries.firstOrNull {
            it.value is V5LightingTemperature
        }?.value as? V5LightingTemperature
        if(temp != null) {
            this.deviceSession.removeListener(this)
            completer.complete(temp)
        }
    }

}
