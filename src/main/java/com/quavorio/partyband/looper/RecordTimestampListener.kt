/*
 * Captures a single looper play-timestamp payload for a coroutine: each dev-info callback is
 * searched for that payload type, and the first hit detaches the listener from the session and
 * completes the deferred with it.
 */
package com.quavorio.partyband.looper

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordPlayTimestamp
import kotlinx.coroutines.CompletableDeferred

internal class RecordTimestampListener(
    private val device: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5LooperRecordPlayTimestamp>
) : V5Listener {

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)

        // Unrelated payloads are skipped, and if none match the listener stays attached.
        val payload = devInfoMap.values.firstOrNull { it is V5LooperRecordPlayTimestamp }
        if (payload is V5LooperRecordPlayTimestamp) {
            // Detaching first stops this listener from receiving further callbacks.
            device.removeListener(this)
            completer.complete(payload)
        }
    }
}
