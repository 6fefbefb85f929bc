/*
 * Completes a deferred with the first sleep setting payload a device session reports, then
 * detaches from the session, so awaitSleepSetting can return it.
 */
package com.quavorio.music.player

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5SleepSetting
import kotlinx.coroutines.CompletableDeferred

class SleepTimerSessionListener(
        private val deviceSession: V5DeviceSession<*>,
        private val completer: CompletableDeferred<V5SleepSetting>
) : V5Listener {
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // Reports without a sleep setting payload are ignored; the listener stays attached.
        val result = devInfoMap.values.find { it is V5SleepSetting } as? V5SleepSetting
        if (result != null) {
            deviceSession.removeListener(this)
            // Unblocks any coroutine awaiting the deferred.
            completer.complete(result)
        }
    }
}
