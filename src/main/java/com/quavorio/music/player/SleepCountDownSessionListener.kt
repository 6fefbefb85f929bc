/*
 * Completes a deferred with the first sleep countdown payload a device session reports, then
 * detaches from the session, so awaitSleepCountDown can return it.
 */
package com.quavorio.music.player

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5SleepCountDown
import kotlinx.coroutines.CompletableDeferred

class SleepCountDownSessionListener(
        private val deviceSession: V5DeviceSession<*>,
        private val completer: CompletableDeferred<V5SleepCountDown>
) : V5Listener {
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // Reports without a countdown payload are ignored; the listener stays attached.
        val result = devInfoMap.values.find { it is V5SleepCountDown } as? V5SleepCountDown
        if (result != null) {
            deviceSession.removeListener(this)
            // Unblocks any coroutine awaiting the deferred.
            completer.complete(result)
        }
    }
}
