package callbacks

import com.google.gson.Gson

/**
 * The Wi-Fi speakers' WebSocket connections, and the Gson that reads and writes their messages.
 */
object WsConnectionPool {
    @JvmStatic
    val gson: Gson = Gson()
}
