package callbacks

import okio.ByteString

/**
 * The events of one WebSocket connection. Every method has an empty default, so a listener
 * overrides only the events it needs.
 */
interface WsListener {
    fun onConnected() {}

    fun onTextReceived(text: String) {}

    fun onBytesReceived(byteString: ByteString) {}

    fun onDisconnected(code: Int, reason: String) {}

    fun onError(error: String) {}
}
