/*
 * Turns a device's count-down dev-info notification into a one-shot result: the listener filters
 * each callback's payload map for a count-down value and, once it sees one, hands it to the
 * awaiting coroutine through the shared deferred.
 */
package com.quavorio.partyband.looper

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordCountDown
import kotlinx.coroutines.CompletableDeferred

/** Completes [completer] with the first count-down payload, then stops listening. */
internal class RecordCountDownListener(
    private val device: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5LooperRecordCountDown>
) : V5Listener {

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)

        // A map without a count-down value changes nothing, so the listener keeps waiting.
        val payload = devInfoMap.values.firstOrNull { it is V5LooperRecordCountDown }
        if (payload is V5LooperRecordCountDown) {
            // Removal comes first so no later callback can reach this listener after the result is
            // set.
            device.removeListener(this)
            completer.complete(payload)
        }
    }
}
