/*
 * Watches device info updates on a session for a looper recording operation. It passes the first
 * one it finds to the deferred, after unregistering itself from the session.
 */
package com.quavorio.partyband.looper

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation
import kotlinx.coroutines.CompletableDeferred

internal class DeleteRecordDevInfoListener(
    private val device: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5LooperRecordingOperation>,
) : V5Listener {
    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean,
    ) {
        super.onDevInfo(devInfoMap, isNotify)
        // Map order decides which entry wins when several payloads are recording operations. A map
        // with none changes nothing, and the listener keeps waiting.
        devInfoMap.entries
            .firstOrNull { it.value is V5LooperRecordingOperation }
            ?.value
            ?.let { it as V5LooperRecordingOperation }
            ?.let {
                device.removeListener(this)
                completer.complete(it)
            }
    }
}
