/*
 * Listens on one device session for a looper recording operation, completes the deferred with it
 * and then detaches, so it serves a single wait.
 */
package com.quavorio.partyband.looper

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation
import kotlinx.coroutines.CompletableDeferred

class RecordingOperationListener(
    private val session: V5DeviceSession<*>,
    private val continuation: CompletableDeferred<V5LooperRecordingOperation>,
) : V5Listener {
    // Hands the first reported recording operation to the waiting continuation
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,isNotify: Boolean) {
        super.onDevInfo(devInfoMap,isNotify)
        (devInfoMap.values.find { it is V5LooperRecordingOperation } as? V5LooperRecordingOperation)?.let {
            // Detaching first keeps later device reports from reaching this listener.
            session.removeListener(this)
            continuation.complete(it)
        }
    }
}
