/*
 * Resolves a deferred with the lighting-effect list from the first device-info callback that
 * carries one, then stops listening on the session.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingEffectInfoList
import kotlinx.coroutines.CompletableDeferred

class LightControlDevInfoListener(
    private val deviceSession: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5LightingEffectInfoList>
) : V5Listener {

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // Entries are matched by payload type, not by key; the safe cast after the check only
        // narrows the type, so a null here means no effect list was present.
        val eqInfoMap = devInfoMap.entries.firstOrNull {
            it.value is V5LightingEffectInfoList
        }?.value as? V5LightingEffectInfoList
        if(eqInfoMap != null) {
            this.deviceSession.removeListener(this)
            completer.complete(eqInfoMap)
        }
    }

}
