/*
 * Hands the first portable EQ payload seen in device-info callbacks to a coroutine awaiting the
 * deferred, and unregisters from the session once that payload arrives.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoPortableWrap
import kotlinx.coroutines.CompletableDeferred

class EqInfoPortableListener(
    private val deviceSession: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5EqInfoPortableWrap>
) : V5Listener {

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        val eqInfoMap = devInfoMap.entries.firstOrNull {
            it.value is V5EqInfoPortableWrap
        }?.value as? V5EqInfoPortableWrap
        // A callback with no matching payload, whether a notification or a reply, leaves the
        // listener registered and the deferred pending, so it keeps waiting for a later callback.
        if(eqInfoMap != null) {
            this.deviceSession.removeListener(this)
            completer.complete(eqInfoMap)
        }
    }

}
