/*
 * Waits for the first device-info callback carrying a V5AudioMuteStatus, then unregisters from the
 * session and completes the deferred with it, resuming its awaiters.
 */
package com.quavorio.music.player

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import kotlinx.coroutines.CompletableDeferred

class MuteStatusListener(
    private val session: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5AudioMuteStatus>
) : V5Listener {

    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean
    ) {
        super.onDevInfo(devInfoMap, isNotify)

        // Only the first matching entry counts; with none, let gets null, the check fails and the
        // listener keeps waiting.
        devInfoMap.entries.firstOrNull { it.value is V5AudioMuteStatus }?.value.let {
            if (it is V5AudioMuteStatus) {
                // Removing itself first stops later callbacks from reaching this listener.
                session.removeListener(this)
                completer.complete(it)
            }
        }
    }
}
