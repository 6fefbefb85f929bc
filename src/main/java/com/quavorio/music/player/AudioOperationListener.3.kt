package com.quavorio.music.player

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import kotlinx.coroutines.CompletableDeferred

class AudioOperationListener(
    private val session: V5DeviceSession,
    private val completer: CompletableDeferred<V5AudioOperation>
) : V5Listener {

    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean
    ) {
        super.onDevInfo(devInfoMap, isNotify)

        // Only the first V5AudioOperation entry is read; let runs even when none matches, and the
        // is check then rejects the null.
        devInfoMap.entries.firstOrNull { it.value is V5AudioOperation }?.value.let {
            if (it is V5AudioOperation) {
                session.registerListener(this)
                // Only the first completion counts; later matching maps are ignored by the
                // deferred.
                completer.complete(it)
            }
        }
    }
}
