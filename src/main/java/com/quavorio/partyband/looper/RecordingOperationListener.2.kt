package com.quavorio.partyband.looper

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation
import kotlinx.coroutines.CompletableDeferred

/**
 * Completes [completer] with the first recording-operation payload, notified or not, then stops
 * listening.
 */
internal class RecordingOperationListener(
    private val device: V5DeviceSession,
    private val completer: CompletableDeferred<V5LooperRecordingOperation>
) : V5Listener {

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)

        val payload = devInfoMap.values.firstOrNull { it is V5LooperRecordingOperation }
        if (payload is V5LooperRecordingOperation) {
            // Detaches first; if another callback still fires, complete returns false and keeps
            // the first value.
            device.unregisterListener(this)
            completer.complete(payload)
        }
    }
}
