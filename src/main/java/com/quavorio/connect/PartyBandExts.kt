/*
 * Adds a suspending session extension that writes an enter-authenticate request, then turns the
 * device's asynchronous info callback into a result bounded by a timeout.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5AuthenticateButtonIsPressed
import com.quavorio.v5protocol.bean.devinfofeat.V5AuthenticateMode
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

// Enters authenticate mode and waits until the device reports that its button was pressed.
suspend fun V5DeviceSession<*>.auth(timeoutMills: Long): Boolean {
    val status = setDevInfoFeat(arrayOf<IV5Write>(V5AuthenticateMode(V5AuthenticateMode.Mode.Enter)), isBtBusy())
    // A null status counts as failure, so no listener is registered when the write is not
    // confirmed.
    if (status?.isSuccess() != true) {
        return false
    }

    val completer = CompletableDeferred<V5AuthenticateButtonIsPressed?>()
    val listener = object : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            val button = devInfoMap.values.filterIsInstance<V5AuthenticateButtonIsPressed>().firstOrNull()
            if (button != null) {
                // The listener unregisters itself on the first matching payload, so it stops
                // receiving notifications once the result is known.
                removeListener(this)
                completer.complete(button)
            }
        }
    }
    return try {
        addListener(listener)
        val button = withTimeout(timeoutMills) { completer.await() }
        // The deferred is only completed with a non-null button, so this is true whenever the
        // press arrives in time.
        button != null
    } catch (e: Throwable) {
        removeListener(listener)
        // A timeout returns false, while cancellation of the caller is rethrown; any other error
        // also returns false.
        if (e is CancellationException && e !is TimeoutCancellationException) throw e
        false
    }
}
