package callbacks

import com.quavorio.wss.WsConnectState
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One WebSocket connection to a speaker. Its state follows the socket; every event goes to all the
 * listeners added at that moment.
 */
class WsConnection(
    val url: String,
    val uuid: String?,
    private val logger: WsLogger?,
) {
    @Volatile
    var state: WsConnectState = WsConnectState.DISCONNECTED
        private set

    private val listeners = CopyOnWriteArrayList<WsListener>()

    @Volatile
    private var socket: WebSocket? = null

    fun addListener(listener: WsListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: WsListener) {
        listeners.remove(listener)
    }

    /** Opens the socket; the state is CONNECTING until the speaker answers. */
    @Synchronized
    fun connect() {
        if (state != WsConnectState.DISCONNECTED) {
            return
        }
        state = WsConnectState.CONNECTING
        logger?.logInfo(TAG, "connect() >>> $url")
        socket = UnsafeSslConfig.clientFor(url).newWebSocket(Request.Builder().url(url).build(), socketListener)
    }

    /** Sends the message as JSON; false when there is no open socket or it refused the frame. */
    fun send2(message: WsMessage<*>): Boolean {
        val text = WsConnectionPool.gson.toJson(message)
        logger?.logDebug(TAG, "send2() >>> $text")
        return socket?.send(text) ?: false
    }

    fun disconnect() {
        logger?.logInfo(TAG, "disconnect() >>> $url")
        socket?.close(NORMAL_CLOSURE, null)
    }

    private val socketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            state = WsConnectState.CONNECTED
            listeners.forEach { it.onConnected() }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            listeners.forEach { it.onTextReceived(text) }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            listeners.forEach { it.onBytesReceived(bytes) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            closed(webSocket)
            listeners.forEach { it.onDisconnected(code, reason) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            logger?.logError(TAG, "onFailure() >>> $url ${t.message}")
            closed(webSocket)
            listeners.forEach { it.onError(t.message ?: t.toString()) }
        }
    }

    /** Only the current socket's end changes the state; a replaced socket's late end does not. */
    @Synchronized
    private fun closed(webSocket: WebSocket) {
        if (socket === webSocket) {
            socket = null
            state = WsConnectState.DISCONNECTED
        }
    }

    private companion object {
        const val TAG = "websocket.connection"
        const val NORMAL_CLOSURE = 1000
    }
}
