/*
 * Waits on a device session for device-info updates and passes the first LLS connection status it
 * sees to a shared deferred, so a suspended caller can resume with it.
 */
package com.quavorio.multichannel

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import kotlinx.coroutines.CompletableDeferred

class LuxuryUngroupDevInfoListener(private val deviceSession: V5DeviceSession<*>,private val completer:CompletableDeferred<V5LLSConnectionStatus>):V5Listener {
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        (devInfoMap.values.firstOrNull {
            it is V5LLSConnectionStatus
        } as V5LLSConnectionStatus?)?.let {
            // The listener removes itself before completing, so later device-info updates no
            // longer reach it.
            deviceSession.removeListener(this)
            completer.complete(it)
        }
    }
}
