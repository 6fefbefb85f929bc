/*
 * Waits once for a looper recording-operation notification. The first device-info update carrying
 * one unregisters this listener and completes the deferred with it; awaitRetOp awaits that
 * deferred under a timeout.
 */
package com.quavorio.partyband.looper

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation
import kotlinx.coroutines.CompletableDeferred

class RetOpDevInfoCallback(private val device: V5DeviceSession<*>, internal val completer: CompletableDeferred<V5LooperRecordingOperation>): V5Listener {

    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean
    ) {
        super.onDevInfo(devInfoMap, isNotify)
        // Other features in the map are ignored, and if several matching payloads are present only
        // the first is used.
        val info = devInfoMap.values.filterIsInstance<V5LooperRecordingOperation>().firstOrNull()
        if (info != null){
            // The listener is removed before the deferred completes, so the awaiting code resumes
            // with it already unregistered.
            device.removeListener(this)
            completer.complete(info)
        }
    }

}
