/*
 * Waits for a bass boost payload in device info reports and passes the first one found to a
 * deferred, acting once per listener.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import kotlinx.coroutines.CompletableDeferred

class BassBoostListener(
    private val deviceSession: V5DeviceSession<*>,
    private val target: CompletableDeferred<IV5Payload>,
) : V5Listener {
    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean
    ) {
        super.onDevInfo(devInfoMap, isNotify)
        val entry = devInfoMap.entries.firstOrNull { it.value is V5BassBoost }
        val bassBoostBean = entry?.value as? V5BassBoost
        if (bassBoostBean != null) {
            // Removal happens before completion, so the awaiting side resumes with this listener
            // already detached; maps without a V5BassBoost leave it attached.
            deviceSession.removeListener(this)
            target.complete(bassBoostBean)
        }
    }
}
