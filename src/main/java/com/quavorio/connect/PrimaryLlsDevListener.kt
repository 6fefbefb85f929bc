/*
 * Completes the deferred awaited by primaryLlsTask with the first device-info payload that is a
 * V5LLSConnectionStatus, then stops listening. Callbacks without such a payload are ignored, so
 * the listener stays registered until one arrives or the task removes it.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import kotlinx.coroutines.CompletableDeferred

class PrimaryLlsDevListener(
    private val device: BaseDevice<*, *, *, *, *, *>,
    private val completer: CompletableDeferred<V5LLSConnectionStatus>,
) :
    V5Listener {
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        val llsPayload = devInfoMap.entries.firstOrNull { entry ->
            entry.value is V5LLSConnectionStatus
        }?.value

        (llsPayload as? V5LLSConnectionStatus)?.let {
            // Removing before completing means that, on success, the listener is already gone when
            // the awaiting task resumes.
            device.removeListener(this)
            completer.complete(it)
        }
    }
}
