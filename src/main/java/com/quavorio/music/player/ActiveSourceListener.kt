/*
 * Waits for the first device-info callback carrying a V5ActiveAudioSource, then unregisters from
 * the session and completes the deferred with it, resuming its awaiters.
 */
package com.quavorio.music.player

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import kotlinx.coroutines.CompletableDeferred

class ActiveSourceListener(
    private val session: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5ActiveAudioSource>
) : V5Listener {

    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean
    ) {
        super.onDevInfo(devInfoMap, isNotify)

        // When no entry matches, let receives null, the type check fails and the listener stays
        // registered for later callbacks.
        devInfoMap.entries.firstOrNull { it.value is V5ActiveAudioSource }?.value.let {
            if (it is V5ActiveAudioSource) {
                session.removeListener(this)
                completer.complete(it)
            }
        }
    }
}
