/*
 * Listens on one device session and hands the first EQ info payload it sees to a deferred, so a
 * coroutine can suspend until the device reports EQ settings. The command callbacks only defer to
 * the interface defaults, and only device-info callbacks can complete the deferred.
 */
package com.quavorio.webview.models

import app.device.listener.SessionListener
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import kotlinx.coroutines.CompletableDeferred

class EqInfoListener(
    private val device: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5EqInfoWrap>,
) : V5Listener, SessionListener {
    override fun onCommand(command: V5SimpleCommand) {
        super.onCommand(command)
    }

    override fun onCommandResult(command: V5SimpleCommand) {
        super.onCommandResult(command)
    }

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // Stops listening and completes as soon as an EQ payload arrives
        val payload = devInfoMap.values.firstOrNull { it is V5EqInfoWrap } as? V5EqInfoWrap
        // If the map holds several EQ payloads, only the first in iteration order is used. When
        // none is present, the safe cast yields null and the listener stays registered for the
        // next report.
        if (payload != null) {
            // The listener detaches itself before completing because it needs only one result. A
            // later complete call on the same deferred would return false and change nothing.
            device.unregisterListener(this)
            completer.complete(payload)
        }
    }
}
