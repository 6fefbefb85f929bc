/*
 * One-shot listener: the first device update containing a recording-operation payload removes this
 * listener and completes the deferred. The op value is passed through unchecked, so the awaiting
 * code must compare it.
 */
package com.quavorio.partyband.looper

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation
import kotlinx.coroutines.CompletableDeferred

class UndoDevInfoCallback(private val device: V5DeviceSession<*>, internal val completer: CompletableDeferred<V5LooperRecordingOperation>): V5Listener {

    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean
    ) {
        super.onDevInfo(devInfoMap, isNotify)

        // Updates without a recording-operation payload leave the listener registered and the
        // deferred pending.
        val info = devInfoMap.values.filterIsInstance<V5LooperRecordingOperation>().firstOrNull()
        if (info != null){
            // Unregistering before completing means the awaiting code resumes with this listener
            // already removed.
            device.removeListener(this)
            completer.complete(info)
        }
    }

}
