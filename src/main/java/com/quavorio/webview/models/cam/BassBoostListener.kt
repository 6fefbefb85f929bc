/*
 * Waits for the first dev-info report on a device session that carries a bass boost payload, then
 * hands it to a CompletableDeferred and detaches itself.
 */
package com.quavorio.webview.models.cam

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import kotlinx.coroutines.CompletableDeferred

/**
 * Bass boost listener
 */
class BassBoostListener(private val device: V5DeviceSession<*>, private val completer: CompletableDeferred<V5BassBoost>) : V5Listener {
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // Only the first V5BassBoost among the map's values is taken; reports without one are
        // ignored, and the listener stays registered.
        val bassBoost = devInfoMap.values.find { it is V5BassBoost } as? V5BassBoost
        if (bassBoost != null) {
            device.unregisterListener(this)
            completer.complete(bassBoost)
        }
    }
}
