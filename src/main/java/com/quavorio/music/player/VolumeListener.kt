/*
 * Waits for the first device-info callback carrying a V5AudioVolume, then unregisters from the
 * session and completes the deferred with it, resuming its awaiters.
 */
package com.quavorio.music.player

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import kotlinx.coroutines.CompletableDeferred

class VolumeListener(
    private val session: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5AudioVolume>
) : V5Listener {

    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean
    ) {
        super.onDevInfo(devInfoMap, isNotify)

        // A map without a volume entry passes null to let, so nothing completes and the listener
        // waits for a later callback.
        devInfoMap.entries.firstOrNull { it.value is V5AudioVolume }?.value.let {
            if (it is V5AudioVolume) {
                session.removeListener(this)
                completer.complete(it)
            }
        }
    }
}
