/*
 * Suspends until the given connection next reports connected, resuming with true, or disconnected,
 * resuming with false, through a listener that detaches itself on whichever event comes first.
 */
package com.quavorio.connect

import callbacks.WsConnection
import callbacks.WsListener
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun OneWsSession.waitConnectedOrTimeout(service: WsConnection): Boolean =
    suspendCancellableCoroutine { cont ->
        val listener = object : WsListener {
            override fun onConnected() {
                DebugLog2.d("websocket.session") { formatLogMessage("waitConnectedOrTimeout.onConnected() >>> ") }
                // Removing the listener before resuming stops later connection events from
                // reaching an already finished continuation.
                service.removeListener(this)
                Tools.safeResume(cont, true)
            }

            override fun onDisconnected(code: Int, reason: String) {
                DebugLog2.d("websocket.session") { formatLogMessage("waitConnectedOrTimeout.onDisconnected() >>> [$code] [$reason]") }
                service.removeListener(this)
                Tools.safeResume(cont, false)
            }
        }
        service.addListener(listener)
        // If the waiting coroutine is cancelled before either event, the listener is detached so
        // the connection no longer holds it.
        cont.invokeOnCancellation { service.removeListener(listener) }
    }
