package com.quavorio.connect

import callbacks.UnsafeSslConfig
import callbacks.WsConnection
import callbacks.WsConnectionPool
import callbacks.WsListener
import callbacks.WsMessage
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import com.quavorio.log.DebugLog
import com.quavorio.wss.WsConnectState
import app.command.BasicFlow
import app.command.GetOtaStatusFlow
import app.command.SetSleepTimerFlow
import app.command.SetSleepTimerParams
import device.control.DeviceControlCallbacks
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import okio.ByteString
import protocol.GenericResponse
import app.thread.AppDispatchers

/**
 * Each instance owns its own coroutine scope on the default dispatcher, so every control call
 * below runs off the caller's thread.
 */
class OneWsSession(
    private val ipAddress: String,
    private val device: WiFiDevice,
    private val listenerProxy: WiFiListenerProxy,
    private val synchronizer: DeviceResponseListener?
) : DeviceControlCallbacks, CoroutineScope by CoroutineScope(AppDispatchers.defaultDispatcher) {

    companion object

    private val uuid = device.uuid
    /**
     * Port 8080 is fixed; only the scheme switches between ws and wss.
     */
    private val wsUrl = buildUrl(ipAddress, "8080")
    private var service: WsConnection? = null
    private val mutex = Mutex()
    private val listener = LogBridge()
    private val pendingRequests = ConcurrentHashMap<String, PendingCall>()

    private val sWsListener = object : WsListener {
        override fun onConnected() {
            DebugLog.info("websocket.session") { formatLogMessage("sWsListener.onConnected() >>> ") }
        }

        override fun onTextReceived(text: String) {
            DebugLog.debug("websocket.session") { formatLogMessage("sWsListener.onTextReceived() >>> $text") }
            val message = runCatching {
                WsConnectionPool.gson.fromJson(text, GenericResponse::class.java)
            }.getOrNull()
            // Text that fails to parse is still forwarded, with a null message and so a null
            // request id.
            dispatch(text, message)
        }

        override fun onBytesReceived(byteString: ByteString) {}

        override fun onDisconnected(code: Int, reason: String) {
            DebugLog.warn("websocket.session") { formatLogMessage("sWsListener.onDisconnected() >>> [$code] $reason") }
        }

        override fun onError(error: String) {
            DebugLog.error("websocket.session") { formatLogMessage("sWsListener.onError() >>> $error") }
            disconnect()
        }

        private fun dispatch(text: String, message: GenericResponse?) {
            val requestId = message?.header?.requestId
            // Handling moves to the compute dispatcher so the socket's callback thread is not held
            // while the frame is processed.
            launch(AppDispatchers.computeDispatcher) {
                onInInner(text = text, message = message, requestId = requestId)
            }
        }
    }

    private fun buildUrl(ip: String, port: String) = if (UnsafeSslConfig.usePlainWs()) "ws://$ip:$port" else "wss://$ip:$port"

    private suspend fun ensureWsConnected(): WsConnection? {
        // The pool is queried outside the lock; the lock only keeps concurrent callers from each
        // calling connect() on the same connection.
        val service = obtainService()
        mutex.withLock {
            return when (service.state) {
                WsConnectState.CONNECTED -> service
                WsConnectState.CONNECTING -> waitConnectOrTimeout(service)
                WsConnectState.DISCONNECTED -> {
                    service.connect()
                    DebugLog.info("websocket.session") { formatLogMessage("ensureWsConnected() >>> connect start") }
                    waitConnectOrTimeout(service)
                }
            }
        }
    }

    // Re-targets the listener when the pool hands out a different connection.
    private fun obtainService(): WsConnection {
        val newService = WsConnectionPool.obtain(wsUrl, uuid, listener)
        val oldService = service
        // Compared by identity, so the listener moves only when the pool returns a different
        // object and old frames stop reaching this session.
        if (oldService !== newService) {
            oldService?.removeListener(sWsListener)
            newService.addListener(sWsListener)
            service = newService
        }
        return newService
    }

    private suspend fun waitConnectOrTimeout(service: WsConnection): WsConnection? {
        return if (waitConnectedOrTimeout(service)) service else null
    }

    private suspend fun sendWithPassback(message: WsMessage<*>, data: Any?) {
        val connection = ensureWsConnected() ?: return
        message.header?.requestId?.let { requestId ->
            if (data != null) {
                pendingRequests[requestId] = PendingCall(data)
                // Old entries are pruned only here, when a new entry is added; an entry stored at
                // t=0 goes at the first insert after t=30001 ms.
                prunePendingPassbacks()
            }
        }
        connection.send(message)
    }

    // Drops passbacks older than 30 seconds.
    private fun prunePendingPassbacks() {
        val now = System.currentTimeMillis()
        val iterator = pendingRequests.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (now - entry.value.timestamp > 30_000L) {
                iterator.remove()
            }
        }
    }

    private suspend fun waitConnectedOrTimeout(service: WsConnection): Boolean {
        // Checks every 50 ms, about 100 times; on timeout withTimeout throws
        // TimeoutCancellationException rather than returning false, so this returns only true.
        return withTimeout(5_000L) {
            while (service.state != WsConnectState.CONNECTED) {
                delay(50L)
            }
            true
        }
    }

    private fun formatLogMessage(message: String): String =
        "hashcode[${hashCode()}] UUID[$uuid] $ipAddress | $message"

    override fun getOtaStatus(port: String?) {
        launch {
            val connection = ensureWsConnected() ?: return@launch
            connection.send(GetOtaStatusFlow())
        }
    }

    override fun setSleepTimer(secs: Int, port: String?) {
        launch {
            val connection = ensureWsConnected() ?: return@launch
            connection.send(SetSleepTimerFlow(SetSleepTimerParams(secs)))
        }
    }

    override fun enterBravoNix(port: String?) {
        launch {
            val connection = ensureWsConnected() ?: return@launch
            connection.send(BasicFlow())
        }
    }

}
