package callbacks

import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

/**
 * The Wi-Fi speakers' WebSocket connections, and the Gson that reads and writes their messages.
 */
object WsConnectionPool {
    @JvmStatic
    val gson: Gson = Gson()

    private val connections = ConcurrentHashMap<String, WsConnection>()

    /**
     * The pooled connection of this speaker (by uuid, else by url); a new one when there is none or
     * the speaker's address changed (the old one is then closed).
     */
    @JvmStatic
    fun obtain(url: String, uuid: String?, logger: WsLogger?): WsConnection {
        val key = uuid ?: url
        return connections.compute(key) { _, old ->
            if (old != null && old.url == url) {
                old
            } else {
                old?.disconnect()
                WsConnection(url, uuid, logger)
            }
        }!!
    }

    /** Takes the listener off the connection, closes it and drops it from the pool. */
    @JvmStatic
    fun disconnect(connection: WsConnection?, listener: WsListener?) {
        if (connection == null) {
            return
        }
        listener?.let { connection.removeListener(it) }
        connections.remove(connection.uuid ?: connection.url, connection)
        connection.disconnect()
    }
}
